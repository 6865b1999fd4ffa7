// Stand-in for the outside framework's ABTreeRoot_I: the root of a parameter tree.
package sgi.basePi;

public interface ABTreeRoot_I {
	String getID();

	String getAp();

	String gainGUID();

	int getSaveTime();

	void setSaveTime(int saveTime);

	void makeOld();
}
