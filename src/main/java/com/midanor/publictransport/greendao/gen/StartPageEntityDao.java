/*
 * Reads and writes StartPageEntity objects, a nullable Long key with one text value, in the SQLite
 * table START_PAGE_ENTITY for the greenDAO base class. createTable and dropTable handle the
 * schema. bindValues fills statement parameters from an entity for writes, and readEntity and
 * readKey rebuild entities or keys from cursor rows. updateKeyAfterInsert stores the row id SQLite
 * returns after an insert back into the entity.
 */
package com.midanor.publictransport.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.midanor.publictransport.greendao.entity.StartPageEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "START_PAGE_ENTITY". */
public class StartPageEntityDao extends AbstractDao<StartPageEntity, Long> {

    public static final String TABLENAME = "START_PAGE_ENTITY";

    /**
     * Properties of entity StartPageEntity.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 is the position of DATA in createTable and the offset+1 cursor column read
         * below; keep the three in step.
         */
        public final static Property Data = new Property(1, String.class, "data", false, "DATA");
    }


    public StartPageEntityDao(DaoConfig config) {
        super(config);
    }
    
    public StartPageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; otherwise creating an existing
        // table raises an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // As INTEGER PRIMARY KEY, _id aliases SQLite's row id, so a NULL id on insert is replaced
        // by the next free id.
        db.execSQL("CREATE TABLE " + constraint + "\"START_PAGE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DATA\" TEXT);"); // 1: data
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"START_PAGE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StartPageEntity entity) {
        // Bindings are cleared because the statement is reused; a skipped bind for a null id or
        // data then stays NULL instead of repeating the last entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(2, data);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StartPageEntity entity) {
        // Same binding for Android's native statement class, and it has to stay identical to the
        // overload above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(2, data);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; offset 2 reads the key from
        // column 2.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public StartPageEntity readEntity(Cursor cursor, int offset) {
        // NULL columns map to null fields, so an entity with no stored data reads back with
        // getData() null.
        StartPageEntity entity = new StartPageEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // data
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StartPageEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setData(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(StartPageEntity entity, long rowId) {
        // rowId comes from the insert; storing it gives the entity the key that later updates and
        // deletes need.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(StartPageEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(StartPageEntity entity) {
        // Requires a non-null entity, unlike getKey, which tolerates null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
