/*
 * Maps Location entities to the LOCATION SQLite table for greenDAO. Properties gives each field
 * its ordinal and column name, and createTable and dropTable manage the schema. bindValues fills
 * insert and update statements from an entity; readEntity builds or refills an entity from a
 * cursor row. All four must agree on column order: ordinal n is cursor column offset + n and
 * statement parameter n + 1. The key is the nullable Long id; a null id lets SQLite assign one on
 * insert, and updateKeyAfterInsert writes it back.
 */
package com.yc.zc.fx.location.data.entity.local;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "LOCATION".
 */
public class LocationDao extends AbstractDao<Location, Long> {

    public static final String TABLENAME = "LOCATION";

    /**
     * Properties of entity Location.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, marked by the true flag and stored in "_id", the column
         * name Android cursor adapters expect.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive-typed properties map to NOT NULL columns; String properties map to nullable
         * TEXT columns.
         */
        public final static Property Activity = new Property(1, int.class, "activity", false, "ACTIVITY");
        public final static Property Address = new Property(2, String.class, "address", false, "ADDRESS");
        public final static Property Altitude = new Property(3, double.class, "altitude", false, "ALTITUDE");
        public final static Property AppStatus = new Property(4, int.class, "appStatus", false, "APP_STATUS");
        public final static Property Bearing = new Property(5, float.class, "bearing", false, "BEARING");
        public final static Property BuildingId = new Property(6, String.class, "buildingId", false, "BUILDING_ID");
        public final static Property Debug = new Property(7, boolean.class, "debug", false, "DEBUG");
        public final static Property Floor = new Property(8, String.class, "floor", false, "FLOOR");
        public final static Property HorizontalAccuracy = new Property(9, float.class, "horizontalAccuracy", false, "HORIZONTAL_ACCURACY");
        public final static Property Latitude = new Property(10, double.class, "latitude", false, "LATITUDE");
        public final static Property LocationType = new Property(11, int.class, "locationType", false, "LOCATION_TYPE");
        public final static Property LocationJson = new Property(12, String.class, "locationJson", false, "LOCATION_JSON");
        public final static Property Longitude = new Property(13, double.class, "longitude", false, "LONGITUDE");
        public final static Property Network = new Property(14, int.class, "network", false, "NETWORK");
        public final static Property Pressure = new Property(15, float.class, "pressure", false, "PRESSURE");
        public final static Property MemberID = new Property(16, String.class, "memberID", false, "MEMBER_ID");
        public final static Property RelativeAltitude = new Property(17, float.class, "relativeAltitude", false, "RELATIVE_ALTITUDE");
        public final static Property Speed = new Property(18, float.class, "speed", false, "SPEED");
        public final static Property Time = new Property(19, long.class, "time", false, "TIME");
        /**
         * Booleans such as debug and uploaded are stored as INTEGER 0 or 1; see bindValues and
         * readEntity.
         */
        public final static Property Uploaded = new Property(20, boolean.class, "uploaded", false, "UPLOADED");
        public final static Property VerticalAccuracy = new Property(21, float.class, "verticalAccuracy", false, "VERTICAL_ACCURACY");
        public final static Property CreateTime = new Property(22, String.class, "createTime", false, "CREATE_TIME");
    }


    public LocationDao(DaoConfig config) {
        super(config);
    }

    public LocationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing; with false it fails with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With AUTOINCREMENT, SQLite never reuses the id of a deleted row. Column order here must
        // match the Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"ACTIVITY\" INTEGER NOT NULL," + // 1: activity
                "\"ADDRESS\" TEXT," + // 2: address
                "\"ALTITUDE\" REAL NOT NULL," + // 3: altitude
                "\"APP_STATUS\" INTEGER NOT NULL," + // 4: appStatus
                "\"BEARING\" REAL NOT NULL," + // 5: bearing
                "\"BUILDING_ID\" TEXT," + // 6: buildingId
                "\"DEBUG\" INTEGER NOT NULL," + // 7: debug
                "\"FLOOR\" TEXT," + // 8: floor
                "\"HORIZONTAL_ACCURACY\" REAL NOT NULL," + // 9: horizontalAccuracy
                "\"LATITUDE\" REAL NOT NULL," + // 10: latitude
                "\"LOCATION_TYPE\" INTEGER NOT NULL," + // 11: locationType
                "\"LOCATION_JSON\" TEXT," + // 12: locationJson
                "\"LONGITUDE\" REAL NOT NULL," + // 13: longitude
                "\"NETWORK\" INTEGER NOT NULL," + // 14: network
                "\"PRESSURE\" REAL NOT NULL," + // 15: pressure
                "\"MEMBER_ID\" TEXT," + // 16: memberID
                "\"RELATIVE_ALTITUDE\" REAL NOT NULL," + // 17: relativeAltitude
                "\"SPEED\" REAL NOT NULL," + // 18: speed
                "\"TIME\" INTEGER NOT NULL," + // 19: time
                "\"UPLOADED\" INTEGER NOT NULL," + // 20: uploaded
                "\"VERTICAL_ACCURACY\" REAL NOT NULL," + // 21: verticalAccuracy
                "\"CREATE_TIME\" TEXT);"); // 22: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Location entity) {
        // The statement is reused from row to row, and the null branches below bind nothing.
        // Clearing first resets every parameter to NULL, so a null field cannot keep the previous
        // row's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite picks the next id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Statement parameters are 1-based: activity, ordinal 1, binds at index 2, and so on up to
        // createTime at 23.
        stmt.bindLong(2, entity.getActivity());

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(3, address);
        }
        stmt.bindDouble(4, entity.getAltitude());
        stmt.bindLong(5, entity.getAppStatus());
        stmt.bindDouble(6, entity.getBearing());

        String buildingId = entity.getBuildingId();
        if (buildingId != null) {
            stmt.bindString(7, buildingId);
        }
        // Written as 1 or 0; readEntity reads any non-zero value back as true.
        stmt.bindLong(8, entity.getDebug() ? 1L: 0L);

        String floor = entity.getFloor();
        if (floor != null) {
            stmt.bindString(9, floor);
        }
        stmt.bindDouble(10, entity.getHorizontalAccuracy());
        stmt.bindDouble(11, entity.getLatitude());
        stmt.bindLong(12, entity.getLocationType());

        String locationJson = entity.getLocationJson();
        if (locationJson != null) {
            stmt.bindString(13, locationJson);
        }
        stmt.bindDouble(14, entity.getLongitude());
        stmt.bindLong(15, entity.getNetwork());
        stmt.bindDouble(16, entity.getPressure());

        String memberID = entity.getMemberID();
        if (memberID != null) {
            stmt.bindString(17, memberID);
        }
        stmt.bindDouble(18, entity.getRelativeAltitude());
        stmt.bindDouble(19, entity.getSpeed());
        stmt.bindLong(20, entity.getTime());
        // A fresh fix from LocationService has uploaded false, so it is stored as 0.
        stmt.bindLong(21, entity.getUploaded() ? 1L: 0L);
        stmt.bindDouble(22, entity.getVerticalAccuracy());

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(23, createTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Location entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getActivity());

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(3, address);
        }
        stmt.bindDouble(4, entity.getAltitude());
        stmt.bindLong(5, entity.getAppStatus());
        stmt.bindDouble(6, entity.getBearing());

        String buildingId = entity.getBuildingId();
        if (buildingId != null) {
            stmt.bindString(7, buildingId);
        }
        stmt.bindLong(8, entity.getDebug() ? 1L: 0L);

        String floor = entity.getFloor();
        if (floor != null) {
            stmt.bindString(9, floor);
        }
        stmt.bindDouble(10, entity.getHorizontalAccuracy());
        stmt.bindDouble(11, entity.getLatitude());
        stmt.bindLong(12, entity.getLocationType());

        String locationJson = entity.getLocationJson();
        if (locationJson != null) {
            stmt.bindString(13, locationJson);
        }
        stmt.bindDouble(14, entity.getLongitude());
        stmt.bindLong(15, entity.getNetwork());
        stmt.bindDouble(16, entity.getPressure());

        String memberID = entity.getMemberID();
        if (memberID != null) {
            stmt.bindString(17, memberID);
        }
        stmt.bindDouble(18, entity.getRelativeAltitude());
        stmt.bindDouble(19, entity.getSpeed());
        stmt.bindLong(20, entity.getTime());
        stmt.bindLong(21, entity.getUploaded() ? 1L: 0L);
        stmt.bindDouble(22, entity.getVerticalAccuracy());

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(23, createTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the column where this entity's fields start in the row, which may be past 0.
        // The key is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Location readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the all-fields constructor, whose parameter order must match
        // the ordinals. NULL text columns become null; numeric columns are read directly, and
        // SQLite cursors return 0 for NULL.
        Location entity = new Location( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // activity
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // address
            cursor.getDouble(offset + 3), // altitude
            cursor.getInt(offset + 4), // appStatus
            cursor.getFloat(offset + 5), // bearing
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // buildingId
            cursor.getShort(offset + 7) != 0, // debug
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // floor
            cursor.getFloat(offset + 9), // horizontalAccuracy
            cursor.getDouble(offset + 10), // latitude
            cursor.getInt(offset + 11), // locationType
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // locationJson
            cursor.getDouble(offset + 13), // longitude
            cursor.getInt(offset + 14), // network
            cursor.getFloat(offset + 15), // pressure
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // memberID
            cursor.getFloat(offset + 17), // relativeAltitude
            cursor.getFloat(offset + 18), // speed
            cursor.getLong(offset + 19), // time
            cursor.getShort(offset + 20) != 0, // uploaded
            cursor.getFloat(offset + 21), // verticalAccuracy
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // createTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Location entity, int offset) {
        // Overwrites every field of an existing entity in place, including its id, so it exactly
        // mirrors the row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setActivity(cursor.getInt(offset + 1));
        entity.setAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAltitude(cursor.getDouble(offset + 3));
        entity.setAppStatus(cursor.getInt(offset + 4));
        entity.setBearing(cursor.getFloat(offset + 5));
        entity.setBuildingId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // getShort(...) != 0 turns the stored 0 or 1 back into a boolean.
        entity.setDebug(cursor.getShort(offset + 7) != 0);
        entity.setFloor(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHorizontalAccuracy(cursor.getFloat(offset + 9));
        entity.setLatitude(cursor.getDouble(offset + 10));
        entity.setLocationType(cursor.getInt(offset + 11));
        entity.setLocationJson(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLongitude(cursor.getDouble(offset + 13));
        entity.setNetwork(cursor.getInt(offset + 14));
        entity.setPressure(cursor.getFloat(offset + 15));
        entity.setMemberID(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setRelativeAltitude(cursor.getFloat(offset + 17));
        entity.setSpeed(cursor.getFloat(offset + 18));
        entity.setTime(cursor.getLong(offset + 19));
        entity.setUploaded(cursor.getShort(offset + 20) != 0);
        entity.setVerticalAccuracy(cursor.getFloat(offset + 21));
        entity.setCreateTime(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
    }

    @Override
    protected final Long updateKeyAfterInsert(Location entity, long rowId) {
        // Called after an insert with SQLite's row id. Storing it on the entity means a later
        // update or delete of the same object targets that row. Example: inserting a Location with
        // a null id into an empty table gives rowId 1 and sets the entity's id to 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Location entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Location entity) {
        // False means the entity has no id yet, as for one that has not been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO update these entities in place, matching rows by the "_id" primary
        // key.
        return true;
    }

}
