package sk.minotra.bublexmania2;

import inlogic.android.app.InlogicMidletActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.rms.RecordStore;

import scoreboard.ScoreServer;

/**
 * The highscore screen. Its table page shows one of three tables, activeTable 0 to 2 for the
 * arcade types normal, zuma and falling: the best score of that type on this device, marked
 * local, among the entries of the online table as last fetched from the score server. Left and
 * right, or the arrow cells, switch the table; SEND opens the edit page and SYNCHRONIZE fetches
 * the tables. The edit page has the name and password boxes, a grid of letters and digits to tap
 * or walk with the arrows, and OK (the other box), CLEAR (the last character) and SEND, which
 * sends the local bests and fetches the tables. The left soft key goes back a page, the right one
 * leaves. The name, the password and the fetched tables stay in the record store SCORES.
 */
class ScorePosting {

	private static final int TXT_ENTERNAME = 0, TXT_ENTERPASS = 1, TXT_OK = 2, TXT_CLEAR = 3, TXT_SEND = 4,
			TXT_ENTER_PASS_FOR_USERNAME = 5, TXT_VERIFYING = 6, TXT_CANNOT_CONNECT = 7, TXT_WRONG_PASSWORD = 8,
			TXT_SENDING = 9, TXT_BACK = 10, TXT_SYNCHRONIZE = 11, TXT_SYNCHRONIZING = 12;

	private static final int PAGE_TABLE = 0, PAGE_EDIT = 1;

	/** Cells of the table page. */
	private static final int CELL_SEND = 0, CELL_SYNC = 1, CELL_PREV = 2, CELL_NEXT = 3;

	/** Cells of the edit page: the characters, then OK, CLEAR and SEND under them. */
	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final int COLS = 6, CELL_OK = 36, CELL_CLEAR = 37, CELL_SENDNOW = 38;

	private static final int MAX_LEN = 10;

	private static final int JOB_NONE = 0, JOB_VERIFY = 1, JOB_SEND = 2, JOB_SYNC = 3;

	/** Paints a step's text shows before the step runs. */
	private static final int STEP_PAINTS = 8;

	private static final String RS_SCORES = "SCORES";

	/** The colour of the labels over the boxes, the light one the renderer uses on its window. */
	private static final int LABEL_COLOR = 0xE8E4D2;

	/** Android key codes the edit page takes besides digits and letters. */
	private static final int KEY_ENTER = 66, KEY_DEL = 67;

	int activeTable, editNameBoxY, editNameTextY;
	Font font;

	private final ScorePostingRendererInterface parent;
	private final ScoreServer server;
	private final int softKey1, softKey2, itemBorder, x, y, w, h;
	private int passTextY;

	private int page = PAGE_TABLE, cursor, focus;
	private final StringBuffer name = new StringBuffer(), pass = new StringBuffer();
	/** The id of the text shown under the page, -1 for none. */
	int status = -1;
	private int job = JOB_NONE, jobWait, pressed = -1;

	/** The online tables as last fetched. */
	private String[][] tableNames = new String[3][0];
	private int[][] tableScores = new int[3][0];

	ScorePosting(String gameName, ScorePostingRendererInterface parent, Font font, int k1, int k2, int border, int x, int y, int w, int h) {
		this.parent = parent;
		this.font = font;
		softKey1 = k1;
		softKey2 = k2;
		itemBorder = border;
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		server = new ScoreServer(InlogicMidletActivity.DEFAULT_ACTIVITY.getFilesDir(), gameName);
		editNameTextY = y;
		editNameBoxY = y + fontHeight();
		passTextY = editNameBoxY + boxHeight();
		load();
	}

	void setPassTextY(int y) {
		passTextY = y;
	}

	/** Forgets the fetched tables, here and in the record store. */
	void resetTables() {
		tableNames = new String[3][0];
		tableScores = new int[3][0];
		save();
	}

	/** The best score of arcade type t on this device. */
	private static int localBest(int t) {
		return t == 0 ? Level.iArcadeNormalTopScore : t == 1 ? Level.iArcadeZumaTopScore : Level.iArcadeFallingTopScore;
	}

	void keyPressed(int k) {
		if (k == softKey2) {
			parent.hideScorePosting();
			return;
		}
		if (k == softKey1) {
			if (page == PAGE_EDIT) {
				showPage(PAGE_TABLE);
			} else {
				parent.hideScorePosting();
			}
			return;
		}
		int action = parent instanceof GameCanvas ? ((GameCanvas) parent).getGameAction(k) : k;
		if (page == PAGE_TABLE) {
			// The digits 4, 6, 2, 8 and 5 work as the arrows and fire, as in the menus.
			if (action == 21 || k == 11) {
				switchTable(-1);
			} else if (action == 22 || k == 13) {
				switchTable(1);
			} else if (action == 19 || action == 20 || k == 9 || k == 15) {
				cursor = cursor == CELL_SEND ? CELL_SYNC : CELL_SEND;
			} else if (action == 23 || k == 12 || k == KEY_ENTER) {
				activate(cursor);
			}
		} else if (k >= 29 && k <= 54) {
			type((char) ('A' + k - 29));
		} else if (k >= 7 && k <= 16) {
			type((char) ('0' + k - 7));
		} else if (k == KEY_DEL) {
			activate(CELL_CLEAR);
		} else if (k == KEY_ENTER) {
			activate(CELL_OK);
		} else if (action >= 19 && action <= 22) {
			moveCursor(action);
		} else if (action == 23) {
			activate(cursor);
		}
	}

	/** WholeGame may pass a key pressed earlier, so a release only ends a press. */
	void keyReleased(int k) {
		pressed = -1;
	}

	void pointerPressed(int px, int py) {
		pressed = cellAt(px, py);
		if (pressed >= 0) {
			cursor = pressed;
		}
	}

	void pointerReleased(int px, int py) {
		int c = cellAt(px, py);
		if (c >= 0 && c == pressed) {
			activate(c);
		} else if (page == PAGE_EDIT && px >= x && px < x + w) {
			if (py >= editNameBoxY && py < editNameBoxY + boxHeight()) {
				focus = 0;
			} else if (py >= passBoxY() && py < passBoxY() + boxHeight()) {
				focus = 1;
			}
		}
		pressed = -1;
	}

	void paintX(Graphics g) {
		parent.paintScoreBackground(g, this);
		if (parent.canPaintTable()) {
			g.setClip(0, 0, GameDef._WIDTH, GameDef._HEIGHT);
			if (font != null) {
				g.setFont(font);
			}
			if (page == PAGE_TABLE) {
				paintTable(g);
			} else {
				paintEdit(g);
			}
			if (status >= 0) {
				parent.paintBorderEdit(g, x, statusY(), w, boxHeight(), this);
				g.drawString(text(status), x + w / 2, statusY() + parent.getBorderEditSize(), Graphics.TOP | Graphics.HCENTER);
			}
		}
		step();
		parent.paintLeftButton(g, text(TXT_BACK), this);
		// The right soft key leaves too; its button stays hidden, the left one shows back.
		parent.paintRightButton(g, "", this);
	}

	private void paintTable(Graphics g) {
		int rowH = fontHeight() + 2 * itemBorder;
		int top = y + buttonHeight() + itemBorder;
		int rows = (buttonsY() - top) / rowH;
		String[] names = tableNames[activeTable];
		int[] scores = tableScores[activeTable];
		int local = localBest(activeTable);
		// Where the local entry goes among the online ones, best first; -1 without a local score.
		int localPos = -1;
		if (local > 0) {
			localPos = 0;
			while (localPos < scores.length && scores[localPos] >= local) {
				localPos++;
			}
		}
		int count = scores.length + (localPos >= 0 ? 1 : 0);
		for (int row = 0; row < rows && row < count; row++) {
			int pos = row;
			// A local entry below the last row takes the last row.
			if (localPos >= rows && row == rows - 1) {
				pos = localPos;
			}
			boolean isLocal = pos == localPos;
			int online = localPos >= 0 && pos > localPos ? pos - 1 : pos;
			String who = isLocal ? (name.length() > 0 ? name.toString() : "-") : names[online];
			int score = isLocal ? local : scores[online];
			boolean mine = !isLocal && name.length() > 0 && who.equals(name.toString());
			int ry = top + row * rowH;
			parent.paintBorderScoreItem(g, x, ry, w, rowH, pos, isLocal, mine, this);
			g.drawRect(x + 1, ry + 1, w - 2, rowH - 2);
			g.drawString((pos + 1) + ". " + who, x + itemBorder + 2, ry + itemBorder, Graphics.TOP | Graphics.LEFT);
			g.drawString(String.valueOf(score), x + w - itemBorder - 2, ry + itemBorder, Graphics.TOP | Graphics.RIGHT);
		}
		for (int c = CELL_SEND; c <= CELL_NEXT; c++) {
			paintCell(g, c, c == CELL_SEND ? text(TXT_SEND) : c == CELL_SYNC ? text(TXT_SYNCHRONIZE) : c == CELL_PREV ? "<" : ">");
		}
	}

	private void paintEdit(Graphics g) {
		int eb = parent.getBorderEditSize();
		parent.paintBorderEdit(g, x, editNameBoxY, w, boxHeight(), this);
		g.drawString(name.toString() + (focus == 0 ? "_" : ""), x + eb + 2, editNameBoxY + eb, Graphics.TOP | Graphics.LEFT);
		parent.paintBorderEdit(g, x, passBoxY(), w, boxHeight(), this);
		g.drawString("**********".substring(0, pass.length()) + (focus == 1 ? "_" : ""), x + eb + 2, passBoxY() + eb, Graphics.TOP | Graphics.LEFT);
		g.setColor(LABEL_COLOR);
		g.drawString(text(TXT_ENTERNAME), x, editNameTextY, Graphics.TOP | Graphics.LEFT);
		g.drawString(text(TXT_ENTERPASS), x, passTextY, Graphics.TOP | Graphics.LEFT);
		for (int c = 0; c < CHARS.length(); c++) {
			paintCell(g, c, CHARS.substring(c, c + 1));
		}
		paintCell(g, CELL_OK, text(TXT_OK));
		paintCell(g, CELL_CLEAR, text(TXT_CLEAR));
		paintCell(g, CELL_SENDNOW, text(TXT_SEND));
	}

	private void paintCell(Graphics g, int c, String label) {
		int[] r = cellRect(c);
		parent.paintBorderScoreItem(g, r[0], r[1], r[2], r[3], c, false, c == cursor, this);
		g.drawRect(r[0] + 1, r[1] + 1, r[2] - 2, r[3] - 2);
		g.drawString(label, r[0] + r[2] / 2, r[1] + parent.getBorderButtonSize(), Graphics.TOP | Graphics.HCENTER);
	}

	/** x, y, width and height of a cell of the page shown. */
	private int[] cellRect(int c) {
		int bh = buttonHeight();
		if (page == PAGE_TABLE) {
			if (c == CELL_PREV || c == CELL_NEXT) {
				return new int[] {c == CELL_PREV ? x : x + w - bh, y, bh, bh};
			}
			return new int[] {x + c * (w / 2), buttonsY(), w / 2, bh};
		}
		int buttons = passBoxY() + boxHeight() + fontHeight() / 2;
		if (c >= CELL_OK) {
			return new int[] {x + (c - CELL_OK) * (w / 3), buttons, w / 3, bh};
		}
		int top = buttons + bh + fontHeight() / 2;
		int rows = (CHARS.length() + COLS - 1) / COLS;
		int ch = Math.min(bh, (statusY() - top) / rows);
		return new int[] {x + c % COLS * (w / COLS), top + c / COLS * ch, w / COLS, ch};
	}

	private int cellAt(int px, int py) {
		int n = page == PAGE_TABLE ? CELL_NEXT + 1 : CELL_SENDNOW + 1;
		for (int c = 0; c < n; c++) {
			int[] r = cellRect(c);
			if (px >= r[0] && px < r[0] + r[2] && py >= r[1] && py < r[1] + r[3]) {
				return c;
			}
		}
		return -1;
	}

	/**
	 * Walks the edit page's cursor: the characters are rows of COLS, and OK, CLEAR and SEND a last
	 * row of three wide cells; it wraps at every edge.
	 */
	private void moveCursor(int action) {
		int rows = CHARS.length() / COLS + 1;
		int row = cursor < CELL_OK ? cursor / COLS : rows - 1;
		int col = cursor < CELL_OK ? cursor % COLS : (cursor - CELL_OK) * 2;
		int step = row == rows - 1 ? 2 : 1;
		if (action == 21) {
			col = (col - step + COLS) % COLS;
		} else if (action == 22) {
			col = (col + step) % COLS;
		} else {
			row = (row + (action == 19 ? rows - 1 : 1)) % rows;
		}
		cursor = row == rows - 1 ? CELL_OK + col / 2 : row * COLS + col;
	}

	private void activate(int c) {
		if (job != JOB_NONE) {
			return;
		}
		if (page == PAGE_TABLE) {
			if (c == CELL_PREV || c == CELL_NEXT) {
				switchTable(c == CELL_PREV ? -1 : 1);
			} else if (c == CELL_SEND) {
				showPage(PAGE_EDIT);
				focus = name.length() > 0 ? 1 : 0;
			} else {
				start(JOB_SYNC, TXT_SYNCHRONIZING);
			}
		} else if (c < CELL_OK) {
			type(CHARS.charAt(c));
		} else if (c == CELL_OK) {
			focus = 1 - focus;
		} else if (c == CELL_CLEAR) {
			StringBuffer f = focus == 0 ? name : pass;
			if (f.length() > 0) {
				f.setLength(f.length() - 1);
			}
		} else if (name.length() == 0) {
			focus = 0;
			status = TXT_ENTERNAME;
		} else if (pass.length() == 0) {
			focus = 1;
			status = TXT_ENTER_PASS_FOR_USERNAME;
		} else {
			start(JOB_VERIFY, TXT_VERIFYING);
		}
	}

	private void type(char ch) {
		StringBuffer f = focus == 0 ? name : pass;
		if (job == JOB_NONE && f.length() < MAX_LEN) {
			f.append(ch);
			status = -1;
		}
	}

	private void switchTable(int d) {
		activeTable = (activeTable + d + 3) % 3;
	}

	private void showPage(int p) {
		page = p;
		cursor = 0;
		status = -1;
	}

	private void start(int j, int text) {
		job = j;
		jobWait = STEP_PAINTS;
		status = text;
	}

	/** Runs the job's step once its text has been shown for STEP_PAINTS paints. */
	private void step() {
		if (job == JOB_NONE || --jobWait > 0) {
			return;
		}
		int j = job;
		job = JOB_NONE;
		try {
			if (j == JOB_VERIFY) {
				if (server.checkPassword(name.toString(), pass.toString())) {
					start(JOB_SEND, TXT_SENDING);
				} else {
					focus = 1;
					status = TXT_WRONG_PASSWORD;
				}
				return;
			}
			if (j == JOB_SEND) {
				for (int t = 0; t < 3; t++) {
					if (localBest(t) > 0 && !server.submit(t, name.toString(), pass.toString(), localBest(t))) {
						focus = 1;
						status = TXT_WRONG_PASSWORD;
						return;
					}
				}
				page = PAGE_TABLE;
				cursor = CELL_SEND;
			}
			for (int t = 0; t < 3; t++) {
				List<ScoreServer.Entry> list = server.table(t);
				tableNames[t] = new String[list.size()];
				tableScores[t] = new int[list.size()];
				for (int i = 0; i < list.size(); i++) {
					tableNames[t][i] = list.get(i).name;
					tableScores[t][i] = list.get(i).score;
				}
			}
			status = -1;
			save();
		} catch (IOException e) {
			Debug.trace("ScorePosting: " + e);
			status = TXT_CANNOT_CONNECT;
		}
	}

	private String text(int id) {
		String s = parent.getString(id);
		return s == null ? "" : s;
	}

	private int fontHeight() {
		return font != null ? font.getHeight() : Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM).getHeight();
	}

	private int boxHeight() {
		return fontHeight() + 2 * parent.getBorderEditSize();
	}

	private int buttonHeight() {
		return fontHeight() + 2 * parent.getBorderButtonSize();
	}

	private int passBoxY() {
		return passTextY + fontHeight();
	}

	private int statusY() {
		return y + h - boxHeight();
	}

	private int buttonsY() {
		return statusY() - buttonHeight() - itemBorder;
	}

	private void save() {
		try {
			RecordStore.deleteRecordStore(RS_SCORES);
		} catch (Exception e) {
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeUTF(name.toString());
			out.writeUTF(pass.toString());
			for (int t = 0; t < 3; t++) {
				out.writeInt(tableScores[t].length);
				for (int i = 0; i < tableScores[t].length; i++) {
					out.writeUTF(tableNames[t][i]);
					out.writeInt(tableScores[t][i]);
				}
			}
			RecordStore rs = RecordStore.openRecordStore(RS_SCORES, true);
			rs.addRecord(bytes.toByteArray(), 0, bytes.size());
			rs.closeRecordStore();
		} catch (Exception e) {
			Debug.trace("ScorePosting.save: " + e);
		}
	}

	/** Without a record the tables stay empty. */
	private void load() {
		try {
			RecordStore rs = RecordStore.openRecordStore(RS_SCORES, false);
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(rs.enumerateRecords(null, null, false).nextRecordId())));
			rs.closeRecordStore();
			name.append(in.readUTF());
			pass.append(in.readUTF());
			for (int t = 0; t < 3; t++) {
				int n = in.readInt();
				tableNames[t] = new String[n];
				tableScores[t] = new int[n];
				for (int i = 0; i < n; i++) {
					tableNames[t][i] = in.readUTF();
					tableScores[t][i] = in.readInt();
				}
			}
		} catch (Exception e) {
			Debug.trace("ScorePosting.load: " + e);
		}
	}
}
