/*
 * Stores LocationEntity objects, a nullable Long key and one text field, in the SQLite table
 * LOCATION_ENTITY and reads them back for the greenDAO base class. The static createTable and
 * dropTable manage the table. bindValues turns an entity into statement parameters for writes, and
 * readEntity and readKey turn cursor rows back into entities or keys. updateKeyAfterInsert puts
 * the id SQLite assigns on insert into the entity.
 */
package com.midanor.publictransport.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.midanor.publictransport.greendao.entity.LocationEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "LOCATION_ENTITY". */
public class LocationEntityDao extends AbstractDao<LocationEntity, Long> {

    public static final String TABLENAME = "LOCATION_ENTITY";

    /**
     * Properties of entity LocationEntity.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The Java field is name but the column is LOCATION, so queries built from Properties.Name
         * filter on LOCATION.
         */
        public final static Property Name = new Property(1, String.class, "name", false, "LOCATION");
    }


    public LocationEntityDao(DaoConfig config) {
        super(config);
    }
    
    public LocationEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists false makes the statement fail when the table already exists; true makes it
        // a no-op in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which SQLite uses as the row id, so inserting a row whose id
        // is NULL gets the next free id.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCATION_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LOCATION\" TEXT);"); // 1: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCATION_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocationEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocationEntity entity) {
        // Clearing first is needed because the statement is reused: a null field must end up NULL,
        // not keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key column rather than 0, so a missing key is not mistaken for
        // row 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LocationEntity readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 and offset+1; with offset 0 that is _id then LOCATION, the order
        // set in createTable.
        LocationEntity entity = new LocationEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LocationEntity entity, int offset) {
        // Refills an existing object in place from the same two columns, overwriting both fields,
        // NULL included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LocationEntity entity, long rowId) {
        // Copies the id assigned by SQLite into the entity, so a later update or delete by key
        // hits the inserted row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LocationEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(LocationEntity entity) {
        // Needs a non-null entity, while getKey above returns null for one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class these entities have setters, which updateKeyAfterInsert and the
        // in-place readEntity rely on.
        return true;
    }
    
}
