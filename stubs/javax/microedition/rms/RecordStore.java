/*
 * Stand-in for the MIDP porting layer: javax.microedition.rms.RecordStore, kept as a folder
 * rms/<name> in the app's files folder with one file a record, named by its id.
 */
package javax.microedition.rms;

import inlogic.android.app.InlogicMidletActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class RecordStore {

	private final File dir;

	private RecordStore(File dir) {
		this.dir = dir;
	}

	private static File dirOf(String name) {
		return new File(InlogicMidletActivity.DEFAULT_ACTIVITY.getFilesDir(), "rms/" + name);
	}

	/** Without create, a store that does not exist throws. */
	public static RecordStore openRecordStore(String name, boolean create) throws IOException {
		File dir = dirOf(name);
		if (!dir.isDirectory() && !(create && dir.mkdirs())) {
			throw new FileNotFoundException("no record store " + name);
		}
		return new RecordStore(dir);
	}

	public static void deleteRecordStore(String name) throws IOException {
		File dir = dirOf(name);
		File[] records = dir.listFiles();
		if (records == null) {
			throw new FileNotFoundException("no record store " + name);
		}
		for (File f : records) {
			f.delete();
		}
		dir.delete();
	}

	private ArrayList<Integer> ids() {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		for (String s : dir.list()) {
			ids.add(Integer.valueOf(s));
		}
		Collections.sort(ids);
		return ids;
	}

	public int addRecord(byte[] data, int offset, int numBytes) throws IOException {
		ArrayList<Integer> ids = ids();
		int id = ids.isEmpty() ? 1 : ids.get(ids.size() - 1) + 1;
		FileOutputStream out = new FileOutputStream(new File(dir, String.valueOf(id)));
		try {
			out.write(data, offset, numBytes);
		} finally {
			out.close();
		}
		return id;
	}

	public byte[] getRecord(int recordId) throws IOException {
		File f = new File(dir, String.valueOf(recordId));
		byte[] data = new byte[(int) f.length()];
		FileInputStream in = new FileInputStream(f);
		try {
			int n = 0;
			while (n < data.length) {
				n += in.read(data, n, data.length - n);
			}
		} finally {
			in.close();
		}
		return data;
	}

	/** The records in the order of their ids; filter and comparator are not supported. */
	public RecordEnumeration enumerateRecords(Object filter, Object comparator, boolean keepUpdated) {
		return new RecordEnumeration(ids());
	}

	public void closeRecordStore() {
	}
}
