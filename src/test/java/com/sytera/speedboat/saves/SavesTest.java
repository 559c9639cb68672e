/*
 * Checks that every instance field of both save singletons is read back after a save and a reload.
 * restart drops the cached instances and the pending achievement flags, so the next getInstance
 * reads preferences again; the screen tests call it as their fresh start. fill and assertSame pair
 * values by index in the same class's getDeclaredFields array.
 */
package com.sytera.speedboat.saves;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.sytera.speedboat.data.Achievements;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// What the player earned, bought and unlocked is read back after a restart.
@RunWith(RobolectricTestRunner.class)
public class SavesTest {

	/** A new process: both saves are read again from preferences, nothing is pending. */
	public static void restart() throws Exception {
		// Each class must declare a static field named "instance", or getDeclaredField throws and
		// the test fails.
		for (Class<?> c : new Class<?>[] { SaveData.class, SharedSaveData.class }) {
			Field instance = c.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		Arrays.fill(Achievements.pending, false);
	}

	/** Gives every saved field of o a value other than its default; returns the values set. */
	private static Object[] fill(Object o) throws Exception {
		Field[] fields = o.getClass().getDeclaredFields();
		Object[] set = new Object[fields.length];
		for (int i = 0; i < fields.length; i++) {
			Field f = fields[i];
			if (Modifier.isStatic(f.getModifiers()))
				continue;
			f.setAccessible(true);
			Class<?> t = f.getType();
			// Values come from the field index, so fields of one type differ: an int at index 4
			// gets 7. A boolean array needs more than i % 11 elements, and an enum needs at least
			// three constants.
			if (t == int.class || t == long.class)
				f.set(o, t == int.class ? (Object) (i + 3) : (Object) (i + 3L));
			else if (t == boolean.class)
				f.set(o, !f.getBoolean(o));
			else if (t == boolean[].class)
				((boolean[]) f.get(o))[i % 11] = true;
			else if (t.isEnum())
				f.set(o, t.getEnumConstants()[2]);
			// Arrays are stored as strings because assertEquals compares arrays by identity.
			// Static fields leave null here, and assertSame skips nulls.
			set[i] = t == boolean[].class ? Arrays.toString((boolean[]) f.get(o)) : f.get(o);
		}
		return set;
	}

	private static void assertSame(Object[] set, Object o) throws Exception {
		Field[] fields = o.getClass().getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			if (set[i] == null)
				continue;
			fields[i].setAccessible(true);
			Object now = fields[i].get(o);
			assertEquals(fields[i].getName(), set[i], now instanceof boolean[] ? Arrays.toString((boolean[]) now) : now);
		}
	}

	@Test
	public void everySavedFieldIsReadBackAfterRestart() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		restart();
		Object[] progress = fill(SaveData.getInstance(app));
		Object[] shared = fill(SharedSaveData.getInstance(app));
		// Both saves are written before the restart, which drops anything held only in memory.
		SaveData.getInstance(app).save(app);
		SharedSaveData.getInstance(app).save(app);
		restart();
		assertSame(progress, SaveData.getInstance(app));
		assertSame(shared, SharedSaveData.getInstance(app));
	}
}
