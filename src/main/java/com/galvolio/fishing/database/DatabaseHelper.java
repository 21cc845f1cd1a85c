/*
 * Creates the game's SQLite tables through ORMLite, seeds them on first run, hands out one DAO per
 * entity, and computes the md5 strings stored on rows and tables. onCreate builds every table
 * listed in TABLES and fills the catalogue from the generators. Only then does it derive records
 * from the stored fish and create the player, tackle and data-sign rows. Every md5 method funnels
 * into sign, which hashes with ByteCipher. A stored value matches only when the same fields, in
 * the same order, are signed again on the same installation.
 */
package com.galvolio.fishing.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.fishing.sync.ByteCipher;
import app.fishing.sync.InstallationId;

import com.galvolio.fishing.database.generators.AchievementGenerator;
import com.galvolio.fishing.database.generators.BaitGenerator;
import com.galvolio.fishing.database.generators.CoilGenerator;
import com.galvolio.fishing.database.generators.CouponGenerator;
import com.galvolio.fishing.database.generators.FishGenerator;
import com.galvolio.fishing.database.generators.FishingLineGenerator;
import com.galvolio.fishing.database.generators.FishingRodGenerator;
import com.galvolio.fishing.database.generators.Generator;
import com.galvolio.fishing.database.generators.HookGenerator;
import com.galvolio.fishing.database.generators.QuestGenerator;
import com.galvolio.fishing.database.objects.base.Achievement;
import com.galvolio.fishing.database.objects.base.Bait;
import com.galvolio.fishing.database.objects.base.Coil;
import com.galvolio.fishing.database.objects.base.Coupon;
import com.galvolio.fishing.database.objects.base.DataSign;
import com.galvolio.fishing.database.objects.base.Fish;
import com.galvolio.fishing.database.objects.base.FishingLine;
import com.galvolio.fishing.database.objects.base.FishingRod;
import com.galvolio.fishing.database.objects.base.Hook;
import com.galvolio.fishing.database.objects.base.Quest;
import com.galvolio.fishing.database.objects.base.Record;
import com.galvolio.fishing.database.objects.user.UserBait;
import com.galvolio.fishing.database.objects.user.UserCoil;
import com.galvolio.fishing.database.objects.user.UserCoupon;
import com.galvolio.fishing.database.objects.user.UserData;
import com.galvolio.fishing.database.objects.user.UserFish;
import com.galvolio.fishing.database.objects.user.UserFishingLine;
import com.galvolio.fishing.database.objects.user.UserFishingRod;
import com.galvolio.fishing.database.objects.user.UserHook;
import com.galvolio.fishing.database.objects.user.UserQuestData;
import com.galvolio.fishing.database.objects.user.UserTackle;
import com.galvolio.fishing.database.objects.user.UserTask;
import com.galvolio.fishing.database.objects.user.UserTaskData;
import com.galvolio.fishing.database.objects.user.UserTours;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The game database. On first creation it holds the catalogue from the generators (row id =
 * position + 1), one record per fish (record id = fish id), user data row 1, tackle row 1 and data
 * sign rows 1..8.
 *
 * Signs: every md5 below is the hex MD5 of its kind, the fields and this installation's id, joined
 * by "|". A row changed without the installation id no longer matches its md5.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "fishing.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Number of DataSign rows onCreate inserts, all dated with the same creation time.
     */
    private static final int DATA_SIGN_COUNT = 8;
    /**
     * The balance a new player starts with: enough for the cheapest rod, coil, line and bait.
     */
    public static final int START_BALANCE = 500;

    /**
     * Tables are created in this order in onCreate, and an entity class not listed here gets no
     * table on a fresh install.
     */
    private static final Class<?>[] TABLES = {
            Achievement.class, Bait.class, Coil.class, Coupon.class, DataSign.class, Fish.class,
            FishingLine.class, FishingRod.class, Hook.class, Quest.class, Record.class,
            UserBait.class, UserCoil.class, UserCoupon.class, UserData.class, UserFish.class,
            UserFishingLine.class, UserFishingRod.class, UserHook.class, UserQuestData.class,
            UserTackle.class, UserTask.class, UserTaskData.class, UserTours.class};

    /**
     * Passed to the generators that take it and to every md5 call, which needs it to read the
     * installation id.
     */
    private final Context context;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // A checked SQLException from table creation is rethrown unchecked, since onCreate cannot
        // declare it, so creation stops before any seeding.
        try {
            for (Class<?> table : TABLES)
                TableUtils.createTable(connectionSource, table);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        // The fish table must be filled before the record loop below reads it.
        fill(getAchievementsDao(), new AchievementGenerator(context));
        fill(getBaitsDao(), new BaitGenerator(context));
        fill(getCoilsDao(), new CoilGenerator());
        fill(getCouponsDao(), new CouponGenerator(context));
        fill(getFishesDao(), new FishGenerator(context));
        fill(getFishingLinesDao(), new FishingLineGenerator());
        fill(getFishingRodsDao(), new FishingRodGenerator());
        fill(getHooksDao(), new HookGenerator());
        fill(getQuestsDao(), new QuestGenerator(context));

        // Each record copies only the fish's name, and an empty fish table produces no records.
        for (Fish fish : getFishesDao().queryForAll()) {
            Record record = new Record();
            record.setFishName(fish.getName());
            getRecordsDao().create(record);
        }
        // One timestamp is shared by the player row and every data sign. It is also signed into
        // the player md5, so the stored and signed dates agree.
        long date = System.currentTimeMillis();
        UserData user = new UserData();
        // Login and password start as empty strings rather than null.
        user.setLogin("");
        user.setPassword("");
        user.setBalance(START_BALANCE);
        // Experience 0 is below the 100 that category 1 needs, so this sets category 0. The md5
        // below reads it back with getCategory, so it signs what is stored.
        user.setCategoryByExp(0);
        user.setDate(date);
        // The arguments must equal the row's balance, experience, category and date, in this
        // order. A later change to any of them needs a fresh UserDataMd5, or the row no longer
        // matches.
        user.setMd5(UserDataMd5(context, START_BALANCE, 0, user.getCategory(), date));
        getUserDataDao().create(user);
        getUserTacklesDao().create(new UserTackle());
        for (int i = 0; i < DATA_SIGN_COUNT; i++) {
            DataSign sign = new DataSign();
            sign.setDate(date);
            getDataSignsDao().create(sign);
        }
    }

    /**
     * Version 1 is the only schema so far.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    /**
     * generate(i) runs for i from 0 to count() - 1, and each item is inserted as soon as it is
     * made; a generator whose count is 0 inserts nothing.
     */
    private static <T> void fill(RuntimeExceptionDao<T, Integer> dao, Generator<T> generator) {
        for (int i = 0; i < generator.count(); i++)
            dao.create(generator.generate(i));
    }

    /**
     * Each getter returns ORMLite's DAO wrapper for one entity, which turns SQLException into a
     * RuntimeException, so callers need no checked-exception handling.
     */
    public RuntimeExceptionDao<Achievement, Integer> getAchievementsDao() {
        return getRuntimeExceptionDao(Achievement.class);
    }

    public RuntimeExceptionDao<Bait, Integer> getBaitsDao() {
        return getRuntimeExceptionDao(Bait.class);
    }

    public RuntimeExceptionDao<Coil, Integer> getCoilsDao() {
        return getRuntimeExceptionDao(Coil.class);
    }

    public RuntimeExceptionDao<Coupon, Integer> getCouponsDao() {
        return getRuntimeExceptionDao(Coupon.class);
    }

    public RuntimeExceptionDao<DataSign, Integer> getDataSignsDao() {
        return getRuntimeExceptionDao(DataSign.class);
    }

    public RuntimeExceptionDao<Fish, Integer> getFishesDao() {
        return getRuntimeExceptionDao(Fish.class);
    }

    public RuntimeExceptionDao<FishingLine, Integer> getFishingLinesDao() {
        return getRuntimeExceptionDao(FishingLine.class);
    }

    public RuntimeExceptionDao<FishingRod, Integer> getFishingRodsDao() {
        return getRuntimeExceptionDao(FishingRod.class);
    }

    public RuntimeExceptionDao<Hook, Integer> getHooksDao() {
        return getRuntimeExceptionDao(Hook.class);
    }

    public RuntimeExceptionDao<Quest, Integer> getQuestsDao() {
        return getRuntimeExceptionDao(Quest.class);
    }

    public RuntimeExceptionDao<Record, Integer> getRecordsDao() {
        return getRuntimeExceptionDao(Record.class);
    }

    public RuntimeExceptionDao<UserBait, Integer> getUserBaitsDao() {
        return getRuntimeExceptionDao(UserBait.class);
    }

    public RuntimeExceptionDao<UserCoil, Integer> getUserCoilsDao() {
        return getRuntimeExceptionDao(UserCoil.class);
    }

    public RuntimeExceptionDao<UserCoupon, Integer> getUserCouponsDao() {
        return getRuntimeExceptionDao(UserCoupon.class);
    }

    public RuntimeExceptionDao<UserData, Integer> getUserDataDao() {
        return getRuntimeExceptionDao(UserData.class);
    }

    public RuntimeExceptionDao<UserFish, Integer> getUserFishesDao() {
        return getRuntimeExceptionDao(UserFish.class);
    }

    public RuntimeExceptionDao<UserFishingLine, Integer> getUserFishingLinesDao() {
        return getRuntimeExceptionDao(UserFishingLine.class);
    }

    public RuntimeExceptionDao<UserFishingRod, Integer> getUserFishingRodsDao() {
        return getRuntimeExceptionDao(UserFishingRod.class);
    }

    public RuntimeExceptionDao<UserTackle, Integer> getUserTacklesDao() {
        return getRuntimeExceptionDao(UserTackle.class);
    }

    public RuntimeExceptionDao<UserTaskData, Integer> getUserTaskDataDao() {
        return getRuntimeExceptionDao(UserTaskData.class);
    }

    public RuntimeExceptionDao<UserTask, Integer> getUserTasksDao() {
        return getRuntimeExceptionDao(UserTask.class);
    }

    public RuntimeExceptionDao<UserTours, Integer> getUserToursDao() {
        return getRuntimeExceptionDao(UserTours.class);
    }

    /**
     * Encodes the text in the platform default charset and returns the digest as 32 lowercase hex
     * digits, two per byte.
     */
    public static String md5(String text) {
        return ByteCipher.toHexString(new ByteCipher(text.getBytes()).digest());
    }

    /**
     * Appends each field's string form followed by '|', then the installation id. For example,
     * sign(ctx, "user", 500, 0, 0, 1000) hashes "user|500|0|0|1000|" plus the id, and a null field
     * shows as "null".
     */
    private static String sign(Context context, Object... fields) {
        StringBuilder text = new StringBuilder();
        for (Object field : fields)
            text.append(field).append('|');
        return md5(text.append(InstallationId.getInstallationId(context)).toString());
    }

    /**
     * The kind comes first, so two kinds with equal field values still produce different hashes.
     */
    public static String AchievementMd5(Context context, int id, int score, int level, int nag, int nagSize, long date) {
        return sign(context, "achievement", id, score, level, nag, nagSize, date);
    }

    /**
     * All fields are signed as text, so a String "5" and an int 5 in the same place give the same
     * hash.
     */
    public static String QuestMd5(Context context, int id, int type, String fish, String bait, String num, String weight,
                                  int cat, String nag, String res, int made, long date) {
        return sign(context, "quest", id, type, fish, bait, num, weight, cat, nag, res, made, date);
    }

    public static String UserDataMd5(Context context, int balance, int experience, int category, long date) {
        return sign(context, "user", balance, experience, category, date);
    }

    /**
     * One scheme covers all inventory rows: value is strength for coils and rods and length for
     * lines, and itemId is the catalogue row's id. Catalogue edits such as a price change
     * therefore leave these signs valid.
     */
    public static String UserInvMd5(Context context, int rowId, long itemId, long date, int value) {
        return sign(context, "inventory", rowId, itemId, date, value);
    }

    public static String UserTaskDataMd5(Context context, int task, int num, int weight, int made, long date) {
        return sign(context, "task data", task, num, weight, made, date);
    }

    /**
     * Like fishMd5, this sign has no date field.
     */
    public static String UserTaskMd5(Context context, int task, int type, int fish, int bait, int num, int weight,
                                     int totalWeight) {
        return sign(context, "task", task, type, fish, bait, num, weight, totalWeight);
    }

    public static String fishMd5(Context context, int id, int unitWeight, int unitPrice, int statSum) {
        return sign(context, "fish", id, unitWeight, unitPrice, statSum);
    }

    /**
     * Signs every row of the DAO's table, in id order, together with the table index.
     */
    public static String createSign(Context context, RuntimeExceptionDao<?, Integer> dao, int tableIndex) {
        // Each row's columns are joined with ',' and each row ends with ';', so adding or
        // reordering a column changes the sign of the whole table.
        StringBuilder rows = new StringBuilder();
        try {
            // Ordering by id makes the text independent of storage order, and the table name comes
            // from the DAO.
            for (String[] row : dao.queryRaw("select * from " + dao.getTableName() + " order by id").getResults())
                rows.append(String.join(",", row)).append(';');
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        // For rows (1,a,5) and (2,b,7) and index 3, this signs "table|3|1,a,5;2,b,7;|" plus the
        // id; an empty table signs "table|3||" plus the id.
        return sign(context, "table", tableIndex, rows);
    }

    /**
     * Recomputes the sign from the current rows; a null storedSign yields false rather than an
     * exception.
     */
    public static boolean checkBase(Context context, RuntimeExceptionDao<?, Integer> dao, int tableIndex, String storedSign) {
        return createSign(context, dao, tableIndex).equals(storedSign);
    }

    /**
     * Dates and signs every row as a purchase in the shop does.
     */
    public static void fillCoilsLegal(Context context, RuntimeExceptionDao<UserCoil, Integer> dao) {
        // Each row gets the current time and an md5 over its id, the coil's id, that time and its
        // strength. Rows updated in one call may get different times.
        for (UserCoil coil : dao.queryForAll()) {
            coil.setDate(System.currentTimeMillis());
            // The date is read back from the row, so the md5 covers exactly the value update
            // writes. getCoil().getId() needs only the foreign id already held by the loaded row.
            coil.setMd5(UserInvMd5(context, coil.getId(), coil.getCoil().getId(), coil.getDate(), coil.getStrength()));
            dao.update(coil);
        }
    }

    public static void fillFishingLinesLegal(Context context, RuntimeExceptionDao<UserFishingLine, Integer> dao) {
        // Same steps as fillCoilsLegal, but the signed value is the line's length.
        for (UserFishingLine line : dao.queryForAll()) {
            line.setDate(System.currentTimeMillis());
            line.setMd5(UserInvMd5(context, line.getId(), line.getFishingLine().getId(), line.getDate(), line.getLength()));
            dao.update(line);
        }
    }

    public static void fillFishingRodsLegal(Context context, RuntimeExceptionDao<UserFishingRod, Integer> dao) {
        // Same steps as fillCoilsLegal, with the rod's strength as the signed value.
        for (UserFishingRod rod : dao.queryForAll()) {
            rod.setDate(System.currentTimeMillis());
            rod.setMd5(UserInvMd5(context, rod.getId(), rod.getFishingRod().getId(), rod.getDate(), rod.getStrength()));
            dao.update(rod);
        }
    }
}
