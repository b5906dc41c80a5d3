/*
 * Wraps one static RecordStore with a fixed name, which callers open, use and close around each
 * access. Opening seeds a new store with eleven empty records, so that fixed ids can later be
 * rewritten with setRecord. Reads copy a record into a 50-byte buffer and return it as a String,
 * falling back to the empty string on failure.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

public final class RecordStoreHelper {

	private static RecordStore recordStore = null;

	private static boolean needsInit = true;

	public static void openStore(){
		try{
	        recordStore = RecordStore.openRecordStore("SurukLiteDB", true);

			// The store counts as uninitialized when record 1 can't be read, which is always the
			// case in a freshly created store.
			needsInit = isStoreEmpty();

			// Ids start at 1 in a new store, so the eleven adds give ids 1 to 11. Id 8, used by
			// the conduct forms, therefore exists afterwards.
			if(needsInit){
				String emptyString = "";
	            byte data[] = emptyString.getBytes();
				recordStore.addRecord(data, 0, data.length);
	            recordStore.addRecord(data, 0, data.length);
	            recordStore.addRecord(data, 0, data.length);
	            recordStore.addRecord(data, 0, data.length);
				recordStore.addRecord(data, 0, data.length);
	            recordStore.addRecord(data, 0, data.length);
	            recordStore.addRecord(data, 0, data.length);
	            recordStore.addRecord(data, 0, data.length);
				recordStore.addRecord(data, 0, data.length);
	            recordStore.addRecord(data, 0, data.length);
	            recordStore.addRecord(data, 0, data.length);
				needsInit = false;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private static boolean isStoreEmpty(){
		try{
			byte[] recData = new byte[50];
			// getRecord throws for a missing id, and the catch turns that into true.
			int len = recordStore.getRecord(1, recData, 0);
			String recString = new String(recData, 0, len);
			return false;
		}catch(Exception e){return true;}
	}

	/**
	 * Failures are ignored, including a call made before any open.
	 */
	public static void closeStore(){
		try{
			recordStore.closeRecordStore();
		}catch(Exception e){}
	}

	/**
	 * Works like readRecord but also prints the stack trace on failure. A record longer than the
	 * 50-byte buffer makes getRecord throw and reads as "".
	 */
	private static String readRecordText(int recordId){

		try{
			byte[] recData = new byte[50];
			int len = recordStore.getRecord(recordId, recData, 0);
			String recString = new String(recData, 0, len);
			return recString;
		}catch(Exception e){
			e.printStackTrace();
			return "";
		}
	}

	public static boolean hasRecord(int recordId){
	 	// Records that are blank, whitespace-only or unreadable all count as absent.
	 	if(readRecordText(recordId).trim().equalsIgnoreCase("")){
	   		return false;
	 	}else{
	   		return true;
	 	}
	}

	public static void writeRecord(String text,int id) {

        // getBytes uses the platform default encoding, as does the String built when reading.
        byte data[] = text.getBytes();
        try {
			// setRecord only replaces an existing id. An id that doesn't exist fails, and the
			// failure is just printed.
			recordStore.setRecord(id, data, 0, data.length);
        } catch (Exception e) {e.printStackTrace();}
    }


		public static String readRecord(int recordId){

		try{
			byte[] recData = new byte[50];
			int len = recordStore.getRecord(recordId, recData, 0);
			String recString = new String(recData, 0, len);
			return recString;
		}catch(Exception e){
			return "";
		}
	}
}
