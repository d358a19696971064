package it.dralefen.sdk.internal;

/**
 * Java handle for a native matcher in the dralefen_core library; ptr is managed by the native side.
 */
public class DralefenMatcher {

	public long ptr;

	public DralefenMatcher() {
		create();
	}

	/**
	 * Frees the native matcher when this object is collected.
	 */
	@Override
	protected void finalize() throws Throwable {
		destroy();
		super.finalize();
	}

	private native void create();
	public native void initialize();
	public native void reset();
	public native void destroy();
	public native void remove_group(String group_key);
	public native ImageMatch[] match(int width, int height, byte[] bytes);
	public native void merge_features(String group_key);

	static {
		System.loadLibrary("dralefen_core");
	}
}
