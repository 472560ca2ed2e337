/*
 * Checks GameParam's record store round trip: the defaults of a first run, and a full save read
 * back by a second GameParam. It also checks that saveSettings writes only the sound flag, and
 * that a full save still works on a store holding the settings alone.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SavedStateTest {

	@Test
	public void firstRunGetsDefaultsAndSavedStateComesBack() {
		GameParam param = Phone.start().param;
		assertTrue(param.normalflag);
		assertFalse(param.soundoff);
		assertFalse(param.isResumable);
		assertEquals(1, param.unlocklevelnormal);
		assertEquals(1, param.unlocklevelhard);
		// Default high-score rows: Normal 0 to 4, then Hard 5 to 9, each from 50 down to 10.
		assertArrayEquals(new int[] {50, 40, 30, 20, 10, 50, 40, 30, 20, 10}, param.highscores);

		param.soundoff = true;
		param.normalflag = false;
		param.unlocklevelnormal = 4;
		param.unlocklevelhard = 2;
		param.isResumable = true;
		param.level = 3;
		param.time = 17;
		param.otherCarXBlockNo = new byte[] {1, 2};
		param.otherCarYBlockNo = new byte[] {3, 4};
		param.name[5] = "You";
		param.highscores[5] = 77;
		param.saveParamsToDB();
		GameParam read = new GameParam();
		read.readParamsFromDB();
		assertTrue(read.soundoff);
		assertFalse(read.normalflag);
		assertEquals(4, read.unlocklevelnormal);
		assertEquals(2, read.unlocklevelhard);
		assertTrue(read.isResumable);
		assertEquals(3, read.level);
		assertEquals(17, read.time);
		// otherCarTotal is never set here, yet 2 is expected back, the length of the saved arrays.
		assertEquals(2, read.otherCarTotal);
		assertArrayEquals(new byte[] {3, 4}, read.otherCarYBlockNo);
		assertArrayEquals(param.name, read.name);
		assertArrayEquals(param.highscores, read.highscores);

		// saveSettings writes the sound setting alone
		param.soundoff = false;
		// Level 9 must not reach the store through saveSettings, so the level read back stays 3.
		param.level = 9;
		param.saveSettings();
		read.readParamsFromDB();
		assertFalse(read.soundoff);
		assertEquals(3, read.level);
	}

	@Test
	public void aFullSaveOnAStoreWithTheSoundAloneWritesTheStateAsRecordTwo() throws Exception {
		GameParam param = Phone.start().param;
		// Deleting the store first means saveSettings creates it with the sound setting alone,
		// before the full save adds the game state.
		RecordStore.deleteRecordStore("driftnpark");
		param.soundoff = true;
		param.saveSettings();
		param.level = 7;
		param.saveParamsToDB();
		GameParam read = new GameParam();
		read.readParamsFromDB();
		assertTrue(read.soundoff);
		assertEquals(7, read.level);
	}
}
