public class S {
	public static int gc(String s, int i) {
		// The char code at index i, counted from 0.
		return s.charAt(i);
	}
}
