/*
 * Applies the owner's pending update to its target through the owner's updater when one exists,
 * then always refreshes the target.
 */
package app.diagram;

class RefreshTask implements Runnable
{
  private final RefreshOwner owner;

  RefreshTask(final RefreshOwner owner)
  {
    this.owner = owner;
  }

  public void run()
  {
    if (RefreshOwner.getPending(owner) != null)
    {
      RefreshOwner.getUpdater(owner).apply(owner.target, RefreshOwner.getPending(owner));
    }
    owner.refresh(owner.target);
  }
}
