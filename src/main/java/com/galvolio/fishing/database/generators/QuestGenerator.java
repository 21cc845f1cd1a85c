/*
 * Supplies the quests table with one row per day from fixed built-in tables, where day is a
 * zero-based index and each row's checksum uses the id day + 1. The constructor fills seven
 * parallel tables. generate builds a fresh unsaved row, and the two restore methods load the
 * existing row by id and overwrite its columns from the tables. Each path sets the date to the
 * current time and stores a DatabaseHelper.QuestMd5 checksum over the id, the new values and that
 * time, so every call re-signs the row.
 */
package com.galvolio.fishing.database.generators;

import android.content.Context;

import com.galvolio.fishing.database.DatabaseHelper;
import com.galvolio.fishing.database.objects.base.Quest;
import com.j256.ormlite.dao.RuntimeExceptionDao;

public class QuestGenerator implements Generator<Quest> {

	/**
	 * Entry i of each of the seven tables belongs to day i, and all of them hold 44 entries, so
	 * day must lie in 0..43 or the lookups throw ArrayIndexOutOfBoundsException.
	 */
	private int[] type;

	/**
	 * Each string is copied into the row unparsed. It is a comma-separated list such as "4,28,5",
	 * a single value such as "0", or, in weight, hyphenated pairs such as "500-1000".
	 */
	private String[] fish;
	private String[] bait;
	private String[] num;
	private String[] weight;

	/**
	 * cat goes into an int column, and each nag entry holds two comma-separated numbers, for
	 * example "200,150" for day 0.
	 */
	private int[] cat;
	private String[] nag;

	protected Context context;

	/**
	 * All tables are filled here, before any other method can read them.
	 */
	public QuestGenerator(final Context context) {
		this.context = context;

		initType();

		initFish();
		initBait();
		initNum();
		initWeight();

		initCat();
		initNag();
	}

	private void initBait() {
		bait = new String[] {

		"1,2,12", "0", "0", "0", "0", "3", "0", "0", "0", "1", "0", "0", "0", "0", "25", "33", "0", "0", "0", "0", "0", "31", "0", "0", "12,28,32,33",
		"0", "0", "0", "0", "0", "0", "0", "27,37,39", "0", "40", "0", "0", "0", "0", "0", "20", "0", "0", "0" };
	}

	private void initCat() {
		cat = new int[] {

		0, 0, 0, 0, 0, 4, 4, 4, 5, 5, 5, 6, 6, 6, 7, 7, 7, 8, 8, 8, 9, 9, 9, 10, 10, 10, 11, 11, 11, 12, 12, 12, 13, 13, 13, 14, 14, 14, 15, 15, 15, 17, 17, 17 };
	}

	private void initFish() {
		fish = new String[] {

		"0", "4,28,5", "1,1,2,2", "15,10,16,30,34,17", "52,19,20,18", "8,3,6,23,31", "46,47", "53", "52,52,52", "124,126", "132,128,129,127,125", "1,7,16,41,44",
		"19,20,21", "33,24,43,31", "133,134,135", "136,137,138,139", "140,140,140", "13,26,35", "32,36", "38,38,38", "28,136,139,101", "101,102,103,104,112",
		"103,104,106", "50,11", "31,42,45", "61,61,61", "116,117,121", "102,118,119", "113,115,123", "54,54,54", "49,59", "12", "65", "62,63,70",
		"64,66,69", "75,76,79", "80,80,80", "71,72,73,77,78,81", "92,94,95", "96,96,96", "92,95,97,100", "77,82,90", "98,99,89,67,123", "86,86,86,86" };
	}

	private void initNag() {
		nag = new String[] {

		"200,150", "500,300", "1000,400", "1500,500", "2000,700", "2500,700", "3000,700", "4000,750", "4500,800", "4500,600", "5000,700", "5000,700", "6000,800",
		"6000,800", "7000,800", "7000,800", "8000,900", "8500,700", "8500,700", "9000,1000", "10000,1000", "11000,1500", "11000,900", "11500,800", "12000,1500",
		"11500,800", "12500,1000", "13000,1200", "14000,1700", "15000,1200", "17000,1500", "20000,2000", "21000,1700", "23000,1900", "25000,1500",
		"26000,1500", "28000,1700", "30000,2500", "31000,1700", "33000,2000", "35000,2100", "36000,3000", "38000,4000", "40000,5000" };
	}

	private void initNum() {
		num = new String[] {

		"0", "5,5,5", "5,5,5,5", "0", "3,3,3,3", "5,5,5,5,5", "0", "5", "5,5,5", "1,2", "3,3,3,3,3", "5,5,5,5,5", "3,3,3", "10,10,10,10", "0", "3,3,3,3", "5,5,5,5",
		"7,7,7", "10,10", "3,3,3", "0", "2,2,2,2,2", "5,5,5", "5,5", "5,5,5", "10,10,10", "4,4,4", "7,7,7", "5,5,5", "3,3,3", "4,4", "5", "0", "7,7,7", "5,5,5",
		"5,5,5", "3,3,3", "3,3,3,3,3,3", "10,10,10", "3,3,3", "2,2,2,2", "4,4,4", "3,3,3,3,3", "1,1,1,1" };
	}

	private void initType() {
		type = new int[] {

		2, 7, 7, 2, 3, 1, 2, 7, 7, 3, 1, 1, 3, 1, 2, 1, 7, 3, 3, 7, 2, 1, 3, 7, 1, 7, 7, 3, 1, 7, 3, 7, 2, 3, 1, 7, 7, 1, 1, 7, 1, 3, 1, 7 };
	}

	private void initWeight() {
		weight = new String[] {

		"20000", "500-1000,500-1000,500-1000", "500-1000,1800-2200,1100-1600,2400-3000", "1000,1000,1000,1000,1000,1000", "12000,10000,10000,8000", "0",
		"1000,100000", "6000-7000", "6000-10000,11000-15000,16000-20000", "12000,4000", "0", "0", "18000,20000,20000", "0", "100000,150000,150000", "0",
		"15000-20000,25000-30000,35000-40000", "7000,12000,20000", "6000,10000", "10000-40000,50000-80000,120000-150000", "10000,10000,3000,400000", "0",
		"30000,12000,2000", "15000-18000,15000-18000", "0", "1000-5000,10000-14000,23000-27000", "4000-6000,7000-10000,23000-27000", "30000,26000,12000",
		"0", "70000-100000,170000-200000,270000-300000", "12000,600", "1200000-1500000", "100000", "12000,40000,4000", "0", "8000-10000,2500-3000,3000-4000",
		"30000-50000,70000-100000,140000-170000", "0", "0", "20000-35000,40000-55000,60000-75000", "0", "400000,120000,160000", "0", "250000-500000,750000-1000000,1250000-1500000,1750000-2000000" };
	}

	@Override
	public int count() {
		return fish.length;
	}

	/**
	 * Reloads the row with id day + 1 (day 0 reads id 1), which must exist, and refreshes it from
	 * the tables. It returns the changed object without saving it.
	 */
	public Quest restore(final RuntimeExceptionDao<Quest, Integer> dao, final int day) {
		final long time = System.currentTimeMillis();

		final Quest quest = dao.queryForId(day + 1);

		// Checksum of the row as loaded, built from its own id, result, made flag and date rather
		// than from the table values, so it can be compared with the stored md5.
		final String tmd5 =
				DatabaseHelper.QuestMd5(context, quest.getId(), quest.getType(), quest.getFish(), quest.getBait(), quest.getNum(), quest.getWeight(), quest.getCat(),
						quest
						.getNag(), quest.getRes(), quest.getMade(), quest.getDate());

		// a record whose checksum does not match is marked with state 2
		final int made = tmd5.equals(quest.getMd5()) ? quest.getMade() : 2;

		// the stored result stands only for the day's current values, so it is compared before the
		// setters below
		final String res =
				(quest.getType() == type[day]) & (quest.getFish().equals(fish[day])) & (quest.getBait().equals(bait[day])) & (quest.getNum().equals(num[day])) &
				(quest
						.getWeight()
						.equals(weight[day])) ? quest.getRes() : "null";

		// Both checks above must read the loaded values, so the setters come after them. cat and
		// nag are not compared, so a change to only those tables still keeps the old result.
		quest.setType(type[day]);

		quest.setFish(fish[day]);
		quest.setBait(bait[day]);
		quest.setNum(num[day]);
		quest.setWeight(weight[day]);

		quest.setCat(cat[day]);
		quest.setNag(nag[day]);

		quest.setRes(res);
		quest.setMade(made);
		quest.setDate(time);

		// Signed over day + 1 and exactly the values just set, so the stored md5 matches the
		// returned row.
		final String md5 =
				DatabaseHelper.QuestMd5(context, day + 1, type[day], fish[day], bait[day], num[day], weight[day], cat[day], nag[day], res,
						made, time);
		quest.setMd5(md5);

		return quest;
	}

	@Override
	public Quest generate(final int day) {
		final long time = System.currentTimeMillis();

		final Quest quest = new Quest();

		quest.setType(type[day]);

		quest.setFish(fish[day]);
		quest.setBait(bait[day]);
		quest.setNum(num[day]);
		quest.setWeight(weight[day]);

		quest.setCat(cat[day]);
		quest.setNag(nag[day]);

		// The text "null", the same no-result marker restore uses, rather than a null reference.
		final String res = "null";
		quest.setRes(res);
		quest.setMade(0);
		quest.setDate(time);

		final String md5 =
				DatabaseHelper.QuestMd5(context, day + 1, type[day], fish[day], bait[day], num[day], weight[day], cat[day], nag[day], res, 0, time);
		quest.setMd5(md5);

		return quest;
	}

	/**
	 * Rewrites the row with id day + 1 without checking its stored checksum. It takes made from
	 * the caller and resets the result to "null"; the caller must save the returned object.
	 */
	public Quest restore(final DatabaseHelper helper, final int day, final int made) {
		final long time = System.currentTimeMillis();

		final RuntimeExceptionDao<Quest, Integer> dao = helper.getQuestsDao();

		final Quest quest = dao.queryForId(day + 1);

		quest.setType(type[day]);

		quest.setFish(fish[day]);
		quest.setBait(bait[day]);
		quest.setNum(num[day]);
		quest.setWeight(weight[day]);

		quest.setCat(cat[day]);
		quest.setNag(nag[day]);

		final String res = "null";
		quest.setRes(res);
		quest.setMade(made);
		quest.setDate(time);

		final String md5 =
				DatabaseHelper.QuestMd5(context, day + 1, type[day], fish[day], bait[day], num[day], weight[day], cat[day], nag[day], res,
						made, time);
		quest.setMd5(md5);

		return quest;
	}
}
