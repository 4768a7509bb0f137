package sk.minotra.bublexmania2;

/** Tables of ints in which a slot holding FREE is empty. */
final class Arrays {

	static final int FREE = -1979;

	static void resetIntsArray(int[] a) {
		java.util.Arrays.fill(a, FREE);
	}

	/** Stores v in the first free slot and answers its index. */
	static int addIntToArray(int[] a, int v) {
		for (int i = 0; i < a.length; i++) {
			if (a[i] == FREE) {
				a[i] = v;
				return i;
			}
		}
		return -1;
	}

	/** The number of slots in use. */
	static int intsInArray(int[] a) {
		int n = 0;
		for (int v : a) {
			if (v != FREE) {
				n++;
			}
		}
		return n;
	}

	/** The value of the n-th slot in use. */
	static int intInArray(int[] a, int n) {
		for (int v : a) {
			if (v != FREE && n-- == 0) {
				return v;
			}
		}
		return FREE;
	}
}
