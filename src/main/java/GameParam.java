/*
 * Keeps a game's state in public fields and saves it to a record store named "driftnpark".
 * compressToByte writes the fields in a fixed order through a DataOutputStream, and expandToVars
 * reads them back in that same order, so the two methods must change together. saveParamsToDB puts
 * a one-byte sound setting in record 1 and, when asked, the packed state in record 2.
 * readParamsFromDB loads both records, but on a store with fewer than two records it fills
 * defaults through initParam and saves them instead.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

class GameParam {
	public int maxscore = 0, score = 0, value = 0;
	public boolean isResumable,ispaused,soundoff;
	/**
	 * Every byte field is written with writeByte and read with readByte, so each one takes a
	 * single signed byte in the record.
	 */
	public byte level,unlocklevelnormal,unlocklevelhard,time,life,levelcounter,carNo;
	public int carX,carY;

	public  boolean levelflag,lifelostflag,scoreboardflag;
	public int  leftgateX, leftgateY, rightgateX, rightgateY, gatecounter;
	 boolean gateOpenflag, gateCloseflag, gateDetect, changegateYflag, gateflag, waterflag;
	public byte waterkeyvalue, parkXblock, parkYblock,parkdirection,parkShiftX,parkShiftY,watercounter;
	
	public int autoCarX;
	public int autoCarY;
	public byte autoCarNo,autoCarImageNo, autoCounter;
	public boolean autoCarflag, carMoveFlag, upmoveflag,downmoveflag,rightmoveflag,leftmoveflag,boundaryTouchflag;
	public boolean checkflag, checkX, checkY, upflag, downflag, rightflag, leftflag;
	 public boolean blastflag;
	/**
	 * otherCarXBlockNo and otherCarYBlockNo are parallel arrays: compressToByte writes as many
	 * entries from each as the X array's length.
	 */
	public byte[] otherCarXBlockNo;
	public byte[]otherCarYBlockNo;
	public byte otherCarTotal,blastNo,otherCarColor,gameOverCounter;
	public int curX,curY;
	public int startRowNo;
	public int startColNo;
	public boolean congratulationflag, timeupflag, normalflag,carhideflag;
	/**
	 * Shared loop index for compressToByte and expandToVars, so each call to either method leaves
	 * it changed.
	 */
	public  byte i=0;
	/**
	 * name and highscores are looped over exactly ten times when packing and unpacking, so both
	 * need at least ten entries.
	 */
	public String []name;
	public int [] highscores;
	/**
	 * Set by saveParamsToDB before it calls insertData, where it picks between adding a record and
	 * overwriting one.
	 */
	boolean dbFlag;
	
	
	//Storing the variables into array of byte
	byte[] compressToByte() {
		// Stays null if any write throws, because the catch below is empty, so the method then
		// returns null.
		byte[] arr = null;
		ByteArrayOutputStream bytes = null;
		DataOutputStream dataOut = null;
		
		try {
			bytes = new ByteArrayOutputStream();
			dataOut = new DataOutputStream(bytes);
			// The order and type of these writes is the record layout, which differs from the
			// field declaration order in places, such as life after gatecounter and gateflag
			// before changegateYflag.
			dataOut.writeInt(maxscore);
			dataOut.writeInt(score);
			dataOut.writeBoolean(isResumable);
			dataOut.writeBoolean(ispaused);

			dataOut.writeByte(level);
			dataOut.writeByte(time);
			dataOut.writeInt(carX);
			dataOut.writeInt(carY);
			dataOut.writeByte(carNo);
			dataOut.writeBoolean(levelflag);
			
			dataOut.writeInt(leftgateX);
			dataOut.writeInt(leftgateY);
			
			dataOut.writeInt(rightgateX);
			dataOut.writeInt(rightgateY);
			
			dataOut.writeInt(gatecounter);
			dataOut.writeByte(life);
			
			dataOut.writeBoolean(gateOpenflag);
			dataOut.writeBoolean(gateCloseflag);
			dataOut.writeBoolean(gateDetect);
			dataOut.writeBoolean(gateflag);
			dataOut.writeBoolean(changegateYflag);
			dataOut.writeBoolean(lifelostflag);
			dataOut.writeByte(parkXblock);
			dataOut.writeByte(parkYblock);
			dataOut.writeByte(parkShiftX);
			dataOut.writeByte(parkShiftY);
			dataOut.writeByte(levelcounter);
			dataOut.writeBoolean(waterflag);
			dataOut.writeByte(watercounter);
			dataOut.writeByte(waterkeyvalue);
			

			dataOut.writeInt(autoCarX);
			dataOut.writeInt(autoCarY);
			dataOut.writeByte(autoCarNo);
			dataOut.writeByte(autoCounter);
			dataOut.writeBoolean(autoCarflag);
			dataOut.writeBoolean(scoreboardflag);
			dataOut.writeBoolean(carMoveFlag);
			
			dataOut.writeBoolean(upmoveflag);
			dataOut.writeBoolean(downmoveflag);		
			dataOut.writeBoolean(rightmoveflag);
			dataOut.writeBoolean(leftmoveflag);
			dataOut.writeBoolean(boundaryTouchflag);
			
			dataOut.writeBoolean(checkflag);
			dataOut.writeBoolean(checkX);
			dataOut.writeBoolean(checkY);
			dataOut.writeBoolean(upflag);
			dataOut.writeBoolean(downflag);
			dataOut.writeBoolean(rightflag);
			dataOut.writeBoolean(leftflag);
			
			
			// writing the arrays
			otherCarTotal=(byte) otherCarXBlockNo.length;
			dataOut.writeByte(otherCarTotal);
			for (i = 0; i < otherCarTotal; i++)
			dataOut.writeByte(otherCarXBlockNo[i]);
			for (i = 0; i < otherCarTotal; i++)
			dataOut.writeByte(otherCarYBlockNo[i]);		

			dataOut.writeBoolean(blastflag);
			dataOut.writeByte(blastNo);
			dataOut.writeByte(otherCarColor);
			dataOut.writeInt(curX);
			dataOut.writeInt(curY);
			dataOut.writeInt(startRowNo);
			dataOut.writeInt(startColNo);
			dataOut.writeByte(gameOverCounter);
			dataOut.writeBoolean(congratulationflag);
			dataOut.writeByte(parkdirection);
			dataOut.writeBoolean(timeupflag);
			dataOut.writeInt(value);
			dataOut.writeByte(unlocklevelnormal);
			dataOut.writeByte(unlocklevelhard);
			dataOut.writeByte(autoCarImageNo);
			dataOut.writeBoolean(normalflag);
			dataOut.writeBoolean(carhideflag);
			// writeUTF stores a two-byte length followed by the string's modified UTF-8 bytes; a
			// null entry throws, which leaves arr null.
			for(i=0;i<10;i++)
			dataOut.writeUTF(name[i]);
			for(i=0;i<10;i++)
			dataOut.writeInt(highscores[i]);
	
			// toByteArray returns a copy of everything written so far.
			arr = bytes.toByteArray(); // byte array is data of byteArrayOutputStream
		} catch (Exception e) {
		} finally {
			try {
				dataOut.close();
			} catch (Exception e) {
			}
			try {
				bytes.close();
			} catch (Exception e) {
			}
		}
		return arr;
	}

	//Reading from byte array(compressed filed in recordstore db)
	void expandToVars(byte[] arr) {
		DataInputStream dataIn = null;
		try {
			// If arr is shorter than the layout, a read throws and the empty catch stops decoding,
			// so the fields read so far hold new values and the rest keep their old ones.
			dataIn = new DataInputStream(new ByteArrayInputStream(arr));
			maxscore = dataIn.readInt();
			score = dataIn.readInt();
			isResumable = dataIn.readBoolean();
			ispaused = dataIn.readBoolean();
			level = dataIn.readByte();
			time = dataIn.readByte();

			carX = dataIn.readInt();
			carY = dataIn.readInt();
			carNo = dataIn.readByte();
			levelflag = dataIn.readBoolean();
			leftgateX = dataIn.readInt();
			leftgateY = dataIn.readInt();
			
			rightgateX = dataIn.readInt();
			rightgateY = dataIn.readInt();
			
			gatecounter = dataIn.readInt();
			life = dataIn.readByte();
			
			gateOpenflag = dataIn.readBoolean();
			gateCloseflag = dataIn.readBoolean();
			gateDetect = dataIn.readBoolean();
			gateflag = dataIn.readBoolean();
			changegateYflag = dataIn.readBoolean();
			lifelostflag = dataIn.readBoolean();
			parkXblock = dataIn.readByte();
			parkYblock = dataIn.readByte();
			parkShiftX = dataIn.readByte();
			parkShiftY = dataIn.readByte();

			levelcounter = dataIn.readByte();
			waterflag = dataIn.readBoolean();
			watercounter = dataIn.readByte();
			waterkeyvalue = dataIn.readByte();

			autoCarX = dataIn.readInt();
			autoCarY = dataIn.readInt();
			autoCarNo = dataIn.readByte();
			autoCounter = dataIn.readByte();
			autoCarflag = dataIn.readBoolean();
			scoreboardflag = dataIn.readBoolean();
			carMoveFlag = dataIn.readBoolean();
			
			upmoveflag = dataIn.readBoolean();
			downmoveflag = dataIn.readBoolean();
			rightmoveflag = dataIn.readBoolean();
			leftmoveflag = dataIn.readBoolean();
			boundaryTouchflag = dataIn.readBoolean();
			
			checkflag = dataIn.readBoolean();
			checkX = dataIn.readBoolean();
			checkY = dataIn.readBoolean();
			upflag = dataIn.readBoolean();
			downflag = dataIn.readBoolean();
			rightflag = dataIn.readBoolean();
			leftflag = dataIn.readBoolean();
		
			// The count comes first so that both arrays can be allocated at that size before the X
			// entries and then the Y entries are filled in write order.
			otherCarTotal=dataIn.readByte();
				otherCarXBlockNo=new byte[otherCarTotal];
				otherCarYBlockNo=new byte[otherCarTotal];
				for(i=0;i<otherCarTotal;i++)
					otherCarXBlockNo[i]=dataIn.readByte();
				for(i=0;i<otherCarTotal;i++)
					otherCarYBlockNo[i]=dataIn.readByte();

			blastflag=dataIn.readBoolean();
			blastNo=dataIn.readByte();
			otherCarColor=dataIn.readByte();
			curX = dataIn.readInt();
			curY = dataIn.readInt();
			startRowNo = dataIn.readInt();
			startColNo = dataIn.readInt();	
			gameOverCounter = dataIn.readByte();
			congratulationflag = dataIn.readBoolean();
			parkdirection=dataIn.readByte();
			timeupflag= dataIn.readBoolean();		
			value=dataIn.readInt();
			unlocklevelnormal=dataIn.readByte();
			unlocklevelhard=dataIn.readByte();
			autoCarImageNo=dataIn.readByte();
			normalflag= dataIn.readBoolean();
			carhideflag= dataIn.readBoolean();
			
			// Fresh ten-element arrays replace the old ones before the saved names and scores are
			// read into them.
			name=new String[10];
			highscores=new int[10];
			
			for(i=0;i<10;i++)
				name[i]=dataIn.readUTF();
			for(i=0;i<10;i++)
			highscores[i]=dataIn.readInt();
		
	
		} catch (Exception e) {
		} finally {
			try {
				dataIn.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * In add mode a record that the store does not hold yet is added. addRecord assigns the next
	 * id, so calls made on an empty store fill records 1 and 2 in call order, and on a store that
	 * holds record 1 alone, record 1 is overwritten and record 2 added.
	 */
	private void insertData(RecordStore db, byte[] arr, int id) {
		try {
			if (dbFlag && id > db.getNumRecords()) {
				
				db.addRecord(arr, 0, arr.length); // insert data
			} else { // if there are already records
				// Reached when dbFlag is false, which saveParamsToDB only sets when the store
				// already holds at least two records, so ids 1 and 2 both exist.
				db.setRecord(id, arr, 0, arr.length);
			}
		} catch (RecordStoreNotFoundException e) {
		} catch (Exception e) {
		}
	}

	/**
	 * Writes only the sound setting to record 1 and leaves the saved game state untouched.
	 */
	public void saveSettings() {
		saveParamsToDB(false);
	}

	/**
	 * Writes the sound setting and the full packed state.
	 */
	public void saveParamsToDB() {
		saveParamsToDB(true);
	}

	/**
	 * The whole flag chooses whether the game state is written as well as the sound setting.
	 */
	public void saveParamsToDB(boolean whole) {
		// One byte holds the sound setting: 1 when sound is on, 0 when it is off.
		byte[] arr = new byte[1];
		try {
			// Passing true creates the store if it does not exist yet.
			RecordStore db = RecordStore.openRecordStore("driftnpark", true);
			int count = db.getNumRecords();
			// Fewer than two records means the store is not set up yet, so the records it lacks are
			// added rather than overwritten.
			if (count < 2) { //setting up for database
				 dbFlag = true; //set up flag for first insert data
			} else {
				dbFlag = false;
			}
			if (!soundoff)
				arr[0] = 1;
			else
				arr[0] = 0;
			//inserting sound value
			insertData(db, arr, 1);
			// When whole is false on a fresh store only record 1 is added, so the count stays
			// below two and the next save is still in add mode.
			if (whole) {
				insertData(db, compressToByte(), 2);
			}
			db.closeRecordStore();
		} catch (Exception e) {
		}

	}

	// Reading data from recordstore
	public void readParamsFromDB() {
		byte[] arr;
		try {
			RecordStore db = RecordStore.openRecordStore("driftnpark", true);
			int count = db.getNumRecords();
			// Closing here matters because saveParamsToDB opens the store again on its own.
			if (count < 2) {
				db.closeRecordStore();
				// if records are empty initialize them here
				initParam();
				saveParamsToDB();
				

			} else { // reading values from database
				// Only the value 1 means sound on; any other byte turns sound off.
				arr = db.getRecord(1);
				if (arr[0] == 1)
					soundoff = false;
				else
					soundoff = true;
				
				// Record 2 holds the bytes from compressToByte, so this restores every packed
				// field, the car arrays, the names and the high scores.
				expandToVars(db.getRecord(2));
				db.closeRecordStore();

			}
		} catch (Exception e) {
		}
	}

	public void defaultParam() {
		ispaused = true;
	}
	
	/**
	 * Resets scores, unlocks level 1 in both unlock fields, turns sound on, sets normalflag and
	 * levelflag, and seeds the name and score tables.
	 */
	public void initParam() {
		defaultParam();
			isResumable = false;
		maxscore = 0;
		score =0;
		unlocklevelnormal= 1;
		unlocklevelhard=1;
		soundoff = false;
			// Five slots here mean the next compressToByte records a car count of 5.
			otherCarXBlockNo=new byte[5];
			otherCarYBlockNo=new byte[5];
			name=new String[10];
			highscores=new int[10];
			name[0]="Arlo";
			name[1]="Brix";
			name[2]="Calder";
			name[3]="Dorin";
			name[4]="Elwin";
			name[5]="Fenno";
			name[6]="Garrow";
			name[7]="Halvar";
			name[8]="Ivor";
			name[9]="Jorrin";
			
			// Scores run 50 down to 10 in two groups of five, at indices 0 to 4 and 5 to 9.
			highscores[0]=50;
			highscores[1]=40;
			highscores[2]=30;
			highscores[3]=20;
			highscores[4]=10;
			highscores[5]=50;
			highscores[6]=40;
			highscores[7]=30;
			highscores[8]=20;
			highscores[9]=10;
			normalflag=true;
			levelflag=true;
	}

	/**
	 * Only sets ispaused; nothing in the body reads the level argument.
	 */
	public void setLevel(int level) {
			ispaused= true;
	}
}
