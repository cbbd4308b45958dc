/*
 * A pending-job wrapper for a separate traffic worker pool. sendMsg wraps each job in a Pending,
 * records it in mPending and queues the wrapper with CNMKThreadMgr. A worker runs Pending.run,
 * which removes the wrapper from the list before it runs the real job. The removal methods look up
 * wrappers in the list under its lock, then remove them from the base queue outside that lock. The
 * base queue decides whether a removal succeeds, because a worker may take the job first.
 */
package vallavia.cenmapsdk.android.control;

import vallavia.cenmapsdk.android.control.CNMKMapCoreEngine.TileMapID;
import vallavia.cenmapsdk.android.map.CNMKMapView;

import java.util.ArrayList;

/**
 * The worker pool of the DTM traffic layer. It is a CNMKThreadMgr of its own (six workers and a
 * manager thread, created by init()), so traffic downloads do not queue behind base-map tiles.
 * <p>
 * CNMKThreadMgr keeps its queue private and can only remove one job it is given. To be able to
 * sweep the queue, this class keeps its own list of the jobs it has queued and not yet started:
 * each job is sent wrapped in a {@link Pending} that takes itself off that list when a worker
 * picks it up. removeMsg and removeAllMsgExceptMyDtmMapMsg unwrap through that list.
 * </p>
 * stop() and destory() are CNMKThreadMgr's: they return 0 and leave queued jobs to run, because
 * CNMKMapMgr tracks queued city requests (mReqMapDtm) and would never re-request a city whose job
 * vanished silently.
 */
class CNMKDtmThreadMgr extends CNMKThreadMgr {

	CNMKMapView mMapview;

	/** Jobs queued through this manager that no worker has started yet, oldest first. */
	private final ArrayList<Pending> mPending = new ArrayList<Pending>();

	CNMKDtmThreadMgr(CNMKMapView mapview) {
		super();
		mMapview = mapview;
	}

	/**
	 * Queues a job. init() must have run, as for CNMKThreadMgr. The same job may be queued again
	 * while a copy is still waiting; each copy runs once.
	 */
	@Override
	public void sendMsg(ICNMKThreadMsg msg) {
		// A null job is ignored instead of queued.
		if (msg == null) {
			return;
		}
		Pending p = new Pending(msg);
		// The wrapper is added to the list before it is queued, so a worker that starts it at once
		// always finds it there to remove; otherwise a stale entry would stay on the list.
		synchronized (mPending) {
			mPending.add(p);
		}
		super.sendMsg(p);
	}

	/**
	 * Removes the most recently queued waiting copy of the job. Returns false if it has already
	 * started or was never queued here.
	 */
	@Override
	public boolean removeMsg(ICNMKThreadMsg msg) {
		Pending p = null;
		synchronized (mPending) {
			// Searches from the newest end and compares jobs by identity, not by equals.
			for (int i = mPending.size() - 1; i >= 0; i--) {
				if (mPending.get(i).mMsg == msg) {
					p = mPending.remove(i);
					break;
				}
			}
		}
		if (p == null) {
			return false;
		}
		// A worker may have taken it between the two steps; then the queue no longer holds it,
		// super.removeMsg returns false and the job runs as usual.
		return super.removeMsg(p);
	}

	/**
	 * Drops every waiting job except city data requests (CNMKMapMgr.MyDtmMapMsg) and traffic tile
	 * downloads (CNMKMapMgr.MyDtmTileMsg) for the tiles in keepTiles, the tiles of the view about
	 * to be requested. Superseded total requests and downloads of tiles that left the view go.
	 * City requests always stay: CNMKMapMgr keeps them in mReqMapDtm until their answer arrives.
	 *
	 * @param keepTiles tiles whose pending downloads are kept; null keeps none
	 */
	public void removeAllMsgExceptMyDtmMapMsg(ArrayList<TileMapID> keepTiles) {
		ArrayList<Pending> drop = new ArrayList<Pending>();
		synchronized (mPending) {
			// Walking backwards keeps the remaining indices valid as entries are removed.
			for (int i = mPending.size() - 1; i >= 0; i--) {
				Pending p = mPending.get(i);
				if (p.mMsg instanceof CNMKMapMgr.MyDtmMapMsg) {
					continue;
				}
				// For example, a queued download for a tile still in keepTiles stays, while one
				// for a tile that left the view is dropped.
				if (p.mMsg instanceof CNMKMapMgr.MyDtmTileMsg && keepTiles != null
						&& keepTiles.contains(((CNMKMapMgr.MyDtmTileMsg) p.mMsg).mTileMapID)) {
					continue;
				}
				mPending.remove(i);
				drop.add(p);
			}
		}
		// Removal from the base queue happens after the list lock is released; a job a worker took
		// in the meantime returns false and runs as usual.
		for (Pending p : drop) {
			// The flag is reset only when the job really left the queue; a job that already
			// started keeps it.
			if (super.removeMsg(p) && p.mMsg instanceof CNMKMapMgr.MyDtmTileMsg) {
				// Let a later total request queue this tile again.
				((CNMKMapMgr.MyDtmTileMsg) p.mMsg).mDtmDownloadAction = false;
			}
		}
	}

	/**
	 * A queued job. It leaves the pending list when a worker starts it.
	 */
	private final class Pending implements ICNMKThreadMsg {
		final ICNMKThreadMsg mMsg;

		Pending(ICNMKThreadMsg msg) {
			mMsg = msg;
		}

		@Override
		public int run() {
			synchronized (mPending) {
				// Removed from the list before the job runs, so removeMsg during or after the run
				// returns false instead of matching a job that has already started.
				mPending.remove(this);
			}
			return mMsg.run();
		}
	}
}
