package ir.lansatec.android.slspush;

public interface IFinishedInit {
	void finishedInit(int result);
}
