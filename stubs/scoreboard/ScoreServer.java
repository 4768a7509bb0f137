/*
 * Stand-in for the game's online score server. In this build it runs in-process, called directly
 * by the game, and keeps its tables in one file in the app's files folder, so what was sent stays.
 * For a game it holds, per table, the best score sent under each name, and per name the hash of
 * its password: a known name sent with another password is refused.
 */
package scoreboard;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class ScoreServer {

	/** One line of a table. */
	public static class Entry {
		public final String name;
		public final int score;

		Entry(String name, int score) {
			this.name = name;
			this.score = score;
		}
	}

	private final File file;

	/** The server of game, keeping its tables in dir/scoreserver/game.properties. */
	public ScoreServer(File dir, String game) {
		file = new File(dir, "scoreserver/" + game + ".properties");
	}

	/** True for a name the server does not know yet, or for the name's own password. */
	public synchronized boolean checkPassword(String name, String password) throws IOException {
		String known = load().getProperty("password." + name);
		return known == null || known.equals(hash(name, password));
	}

	/**
	 * Keeps score in table under name when it beats the name's score there; a new name takes the
	 * password. False, storing nothing, for a known name with another password.
	 */
	public synchronized boolean submit(int table, String name, String password, int score) throws IOException {
		Properties p = load();
		String known = p.getProperty("password." + name);
		if (known != null && !known.equals(hash(name, password))) {
			return false;
		}
		p.setProperty("password." + name, hash(name, password));
		String key = "score." + table + "." + name;
		if (score > Integer.parseInt(p.getProperty(key, "-1"))) {
			p.setProperty(key, String.valueOf(score));
		}
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			p.store(out, "score server tables");
		} finally {
			out.close();
		}
		return true;
	}

	/** The entries of table, best score first, names in order on a tie. */
	public synchronized List<Entry> table(int table) throws IOException {
		Properties p = load();
		String prefix = "score." + table + ".";
		List<Entry> list = new ArrayList<Entry>();
		for (String key : p.stringPropertyNames()) {
			if (key.startsWith(prefix)) {
				list.add(new Entry(key.substring(prefix.length()), Integer.parseInt(p.getProperty(key))));
			}
		}
		list.sort((a, b) -> a.score != b.score ? b.score - a.score : a.name.compareTo(b.name));
		return list;
	}

	private Properties load() throws IOException {
		Properties p = new Properties();
		if (file.exists()) {
			InputStream in = new FileInputStream(file);
			try {
				p.load(in);
			} finally {
				in.close();
			}
		}
		return p;
	}

	private static String hash(String name, String password) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-256").digest((name + "\n" + password).getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
