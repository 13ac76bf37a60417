package app.diagram;

/**
 * The caller's side of a print run, told when the job has printed.
 */
public interface PrintSession {
	void finish();
}
