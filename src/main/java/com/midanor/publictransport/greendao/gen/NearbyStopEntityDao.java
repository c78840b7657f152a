/*
 * Moves NearbyStopEntity objects, each a nullable Long key and a single text value, between Java
 * and the SQLite table NEARBY_STOP_ENTITY on behalf of the greenDAO base class. createTable and
 * dropTable create and remove the table. The base class calls bindValues before running insert or
 * update statements, readEntity or readKey while walking a cursor, and updateKeyAfterInsert once
 * an insert returns its row id.
 */
package com.midanor.publictransport.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.midanor.publictransport.greendao.entity.NearbyStopEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "NEARBY_STOP_ENTITY". */
public class NearbyStopEntityDao extends AbstractDao<NearbyStopEntity, Long> {

    public static final String TABLENAME = "NEARBY_STOP_ENTITY";

    /**
     * Properties of entity NearbyStopEntity.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Property name differs from column NEARBY_STOP; createTable, bindValues and readEntity
         * all use position 1 for it, matching ordinal 1 here.
         */
        public final static Property Name = new Property(1, String.class, "name", false, "NEARBY_STOP");
    }


    public NearbyStopEntityDao(DaoConfig config) {
        super(config);
    }
    
    public NearbyStopEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's row id, so an insert with a NULL
        // id gets the next id automatically.
        db.execSQL("CREATE TABLE " + constraint + "\"NEARBY_STOP_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NEARBY_STOP\" TEXT);"); // 1: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEARBY_STOP_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NearbyStopEntity entity) {
        // clearBindings resets every parameter to NULL, which is how a null id or name reaches the
        // database: its bind call is skipped. Example: id null, name "A" runs with ?1 NULL, ?2
        // 'A'.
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
    protected final void bindValues(SQLiteStatement stmt, NearbyStopEntity entity) {
        // Mirrors the overload above for Android's own statement class; a column change must be
        // made in both.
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
        // Reads the key at the given offset, so the same code works when entity columns start
        // later in a joined cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NearbyStopEntity readEntity(Cursor cursor, int offset) {
        // Each NULL column becomes a null field, never 0 or an empty string.
        NearbyStopEntity entity = new NearbyStopEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NearbyStopEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(NearbyStopEntity entity, long rowId) {
        // Without this write-back the entity would keep a null id after insert and could not be
        // updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NearbyStopEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(NearbyStopEntity entity) {
        // Throws on a null entity; callers must pass an object, unlike for getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class change these entities through their setters after
        // creation, as updateKeyAfterInsert does.
        return true;
    }
    
}
