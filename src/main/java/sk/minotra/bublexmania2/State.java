package sk.minotra.bublexmania2;

import javax.microedition.rms.RecordStore;

/** The settings record (music on or off) and the saved games' record stores. */
final class State {

	static final String RS_SETTINGS = "SETTINGS";

	static void saveSettings() {
		try {
			RecordStore.deleteRecordStore(RS_SETTINGS);
		} catch (Exception e) {
		}
		try {
			RecordStore rs = RecordStore.openRecordStore(RS_SETTINGS, true);
			rs.addRecord(new byte[] {(byte) (Sounds.musicOn ? 1 : 0)}, 0, 1);
			rs.closeRecordStore();
		} catch (Exception e) {
			Debug.trace("State.saveSettings: " + e);
		}
	}

	/** Without a settings record the current settings stay. */
	static void loadSettings() {
		try {
			RecordStore rs = RecordStore.openRecordStore(RS_SETTINGS, false);
			Sounds.musicOn = rs.getRecord(rs.enumerateRecords(null, null, false).nextRecordId())[0] != 0;
			rs.closeRecordStore();
		} catch (Exception e) {
			Debug.trace("State.loadSettings: " + e);
		}
	}

	/** Whether the record store name holds a saved game. */
	static boolean canLoadGame(String name) {
		try {
			RecordStore rs = RecordStore.openRecordStore(name, false);
			rs.enumerateRecords(null, null, false).nextRecordId();
			rs.closeRecordStore();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
