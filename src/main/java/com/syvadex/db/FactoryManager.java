/*
 * Reads and writes Factory rows in the factory table through a Helper. Each call opens the
 * database and closes it before returning. Reads turn rows into Factory objects by column position
 * 0 to 19, so they depend on the column order in Helper's CREATE TABLE, while writes go by column
 * name. save writes a whole list back with one update per factory.
 */
package com.syvadex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syvadex.ew.entitys.Factory;

import java.util.LinkedList;

public class FactoryManager {

	Helper helper;
	Context ctx;

	public FactoryManager(Context ctx) {
		helper = new Helper(ctx);
		this.ctx = ctx;
	}

	public LinkedList<Factory> getAll() {
		LinkedList<Factory> l = new LinkedList<Factory>();
		SQLiteDatabase db = helper.getReadableDatabase();
		String req = "SELECT * FROM " + Helper.TABLE_FACTORY;

		Cursor c = db.rawQuery(req, null);

		// moveToFirst finds nothing on an empty result, so the count check guards the do-while. An
		// empty table gives an empty list, not null.
		c.moveToFirst();
		if (c.getCount() != 0)
			do {
				Factory f = new Factory();
				// Indexes follow Helper's column order: 0 is the id, 1 the name, 10 the type and
				// 19 the prime count.
				f.setId(c.getInt(0));
				f.setName(c.getString(1));
				f.setImage(c.getInt(2));
				f.setNbEmp(c.getInt(3));
				f.setNbMach(c.getInt(4));
				f.setNbMachineMax(c.getInt(5));
				f.setNbEmpMax(c.getInt(6));
				f.setLevel(c.getInt(7));
				f.setProd(c.getFloat(8));
				f.setBonus(c.getFloat(9));
				// The stored integer is used as an index into Factory.Type.values(). A value
				// outside that range throws ArrayIndexOutOfBoundsException.
				f.setType(Factory.Type.values()[c.getInt(10)]);
				f.setRank(c.getInt(11));
				f.setNbEmpInAction(c.getInt(12));
				f.setStriks(c.getInt(13));
				f.setHaveManager(c.getInt(14));
				f.setManagerCount(c.getInt(15));
				f.setHavePizza(c.getInt(16));
				f.setPizzaCount(c.getInt(17));
				f.setHavePrime(c.getInt(18));
				f.setPrimeCount(c.getInt(19));

				l.add(f);
			} while (c.moveToNext());
		c.close();
		db.close();

		return l;
	}

	/**
	 * Returns null when no row has this id. id_factory is the primary key, so at most one row
	 * matches.
	 */
	public Factory getById(int id) {
		Factory f = null;
		SQLiteDatabase db = helper.getReadableDatabase();
		String req = "SELECT * FROM factory WHERE id_factory=" + id + ";";

		Cursor c = db.rawQuery(req, null);

		c.moveToFirst();
		if (c.getCount() != 0) {
			f = new Factory();
			f.setId(c.getInt(0));
			f.setName(c.getString(1));
			f.setImage(c.getInt(2));
			f.setNbEmp(c.getInt(3));
			f.setNbMach(c.getInt(4));
			f.setNbMachineMax(c.getInt(5));
			f.setNbEmpMax(c.getInt(6));
			f.setLevel(c.getInt(7));
			f.setProd(c.getFloat(8));
			f.setBonus(c.getFloat(9));
			f.setType(Factory.Type.values()[c.getInt(10)]);
			f.setRank(c.getInt(11));
			f.setNbEmpInAction(c.getInt(12));
			f.setStriks(c.getInt(13));
			f.setHaveManager(c.getInt(14));
			f.setManagerCount(c.getInt(15));
			f.setHavePizza(c.getInt(16));
			f.setPizzaCount(c.getInt(17));
			f.setHavePrime(c.getInt(18));
			f.setPrimeCount(c.getInt(19));
		}
		c.close();
		db.close();

		return f;
	}

	/**
	 * No id is put, so SQLite assigns the next AUTOINCREMENT key. The return value is that new row
	 * id, or -1 when the insert fails.
	 */
	public long insert(Factory f) {
		SQLiteDatabase db = helper.getReadableDatabase();

		ContentValues value = new ContentValues();
		value.put(Helper.NAME_FACTORY, f.getName());
		value.put(Helper.IMAGE_FACTORY, f.getImage());
		value.put(Helper.NBEMP_FACTORY, f.getNbEmp());
		value.put(Helper.NBMACH_FACTORY, f.getNbMach());
		value.put(Helper.NBMACH_MAX_FACTORY, f.getNbMachineMax());
		value.put(Helper.NBEMP_MAX_FACTORY, f.getNbEmpMax());
		value.put(Helper.LEVEL_FACTORY, f.getLevel());
		value.put(Helper.PROD_FACTORY, f.getProd());
		value.put(Helper.BONUS_FACTORY, f.getBonus());
		value.put(Helper.TYPE_FACTORY, f.getType().getValue());
		value.put(Helper.RANK_FACTORY, f.getRank());
		value.put(Helper.NBEMP_ACTION_FACTORY, f.getNbEmpInAction());
		value.put(Helper.STRIKS_FACTORY, f.getStriks());
		// The boolean flags go into INTEGER columns as 1 or 0, and getAll reads them back with
		// getInt.
		value.put(Helper.HAVE_MANAGER, f.isHaveManager());
		value.put(Helper.MANAGER_COUNT, f.getManagerCount());
		value.put(Helper.HAVE_PIZZA, f.isHavePizza());
		value.put(Helper.PIZZA_COUNT, f.getPizzaCount());
		value.put(Helper.HAVE_PRIME, f.isHavePrime());
		value.put(Helper.PRIME_COUNT, f.getPrimeCount());
		long id = db.insert(Helper.TABLE_FACTORY, null, value);
		db.close();
		return id;
	}

	/**
	 * Rewrites every column of the row whose id_factory equals id, including id_factory itself
	 * from f.getId(). Returns true only when exactly one row changed.
	 */
	public boolean update(int id, Factory f) {
		SQLiteDatabase db = helper.getReadableDatabase();

		ContentValues value = new ContentValues();
		value.put(Helper.ID_FACTORY, f.getId());
		value.put(Helper.NAME_FACTORY, f.getName());
		value.put(Helper.IMAGE_FACTORY, f.getImage());
		value.put(Helper.NBEMP_FACTORY, f.getNbEmp());
		value.put(Helper.NBMACH_FACTORY, f.getNbMach());
		value.put(Helper.NBMACH_MAX_FACTORY, f.getNbMachineMax());
		value.put(Helper.NBEMP_MAX_FACTORY, f.getNbEmpMax());
		value.put(Helper.LEVEL_FACTORY, f.getLevel());
		value.put(Helper.PROD_FACTORY, f.getProd());
		value.put(Helper.BONUS_FACTORY, f.getBonus());
		value.put(Helper.TYPE_FACTORY, f.getType().getValue());
		value.put(Helper.RANK_FACTORY, f.getRank());
		value.put(Helper.NBEMP_ACTION_FACTORY, f.getNbEmpInAction());
		value.put(Helper.STRIKS_FACTORY, f.getStriks());
		value.put(Helper.HAVE_MANAGER, f.isHaveManager());
		value.put(Helper.MANAGER_COUNT, f.getManagerCount());
		value.put(Helper.HAVE_PIZZA, f.isHavePizza());
		value.put(Helper.PIZZA_COUNT, f.getPizzaCount());
		value.put(Helper.HAVE_PRIME, f.isHavePrime());
		value.put(Helper.PRIME_COUNT, f.getPrimeCount());
		int response = db.update(Helper.TABLE_FACTORY, value, Helper.ID_FACTORY
				+ " = " + id, null);
		db.close();
		return response == 1 ? true : false;
	}

	/**
	 * Returns true only when exactly one row was removed, so an unknown id gives false.
	 */
	public boolean delete(int id) {
		SQLiteDatabase db = helper.getReadableDatabase();

		int response = db.delete(Helper.TABLE_FACTORY, Helper.ID_FACTORY + " = "
				+ id, null);
		db.close();
		return response == 1 ? true : false;
	}

	/**
	 * Writes each factory under its own getId() and ignores the result of update. Each item opens
	 * and closes the database again.
	 */
	public void save(LinkedList<Factory> fl) {
		for (int i = 0; i < fl.size(); i++) {
			update(fl.get(i).getId(), fl.get(i));
		}
	}
}
