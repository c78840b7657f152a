package com.midanor.publictransport.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.midanor.publictransport.greendao.entity.NearbyStopEntity;

import org.greenrobot.greendao.a_2;
import org.greenrobot.greendao.c.c;
import org.greenrobot.greendao.d.a;
import org.greenrobot.greendao.h;

/** DAO for table "NEARBY_STOP_ENTITY". */
public class NearbyStopEntityDao extends a_2<NearbyStopEntity, Long> {

    /**
     * Must stay equal to the quoted table name repeated in createTable and dropTable.
     */
    public static final String TABLENAME = "NEARBY_STOP_ENTITY";

    /**
     * Properties of entity NearbyStopEntity.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        public final static h Id = new h(0, Long.class, "id", true, "_id");
        /**
         * The name field is stored in column "NEARBY_STOP", not "NAME". Queries must go through
         * this entry or that column name.
         */
        public final static h Name = new h(1, String.class, "name", false, "NEARBY_STOP");
    }


    public NearbyStopEntityDao(a config) {
        super(config);
    }
    
    public NearbyStopEntityDao(a config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.c.a db, boolean ifNotExists) {
        // Example: ifNotExists true gives CREATE TABLE IF NOT EXISTS "NEARBY_STOP_ENTITY" (...),
        // so a repeat call leaves the table as it is.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.a("CREATE TABLE " + constraint + "\"NEARBY_STOP_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NEARBY_STOP\" TEXT);"); // 1: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.c.a db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEARBY_STOP_ENTITY\"";
        db.a(sql);
    }

    @Override
    protected final void bindValues(c stmt, NearbyStopEntity entity) {
        stmt.d();
 
        // Positions 1 and 2 match the createTable column order. A null id is not bound, so SQLite
        // chooses the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.a(1, id.longValue());
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.a(2, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NearbyStopEntity entity) {
        // A reused statement keeps old bindings. Clearing makes a null name go in as NULL instead
        // of the last entity's value.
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
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NearbyStopEntity readEntity(Cursor cursor, int offset) {
        // NULL columns become null fields. offset + 0 and offset + 1 must follow the Properties
        // ordinals.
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
        // _id is an INTEGER PRIMARY KEY, so rowId equals the stored key.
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
        // entity must not be null here, unlike in getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
