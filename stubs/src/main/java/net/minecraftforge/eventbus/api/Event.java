// Stand-in for Forge's Event (host): can be cancelled and can carry a result.
package net.minecraftforge.eventbus.api;

public class Event {
	private boolean canceled;
	private Result result = Result.DEFAULT;

	public boolean isCanceled() { return canceled; }
	public void setCanceled(boolean value) { canceled = value; }
	public Result getResult() { return result; }
	public void setResult(Result value) { result = value; }

	public enum Result { DENY, DEFAULT, ALLOW }
}
