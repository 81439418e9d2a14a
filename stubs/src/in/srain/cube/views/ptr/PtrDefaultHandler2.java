// Stand-in for PtrDefaultHandler2 of later ultra-ptr versions (missing from 1.0.11): a PtrDefaultHandler
// that adds onLoadMoreBegin. PtrFrameLayout 1.0.11 only ever calls checkCanDoRefresh and onRefreshBegin.
package in.srain.cube.views.ptr;

public abstract class PtrDefaultHandler2 extends PtrDefaultHandler {
	// Loads the next page: PtrClassicFrameLayout2 calls it when its list is scrolled to the end.
	public abstract void onLoadMoreBegin(PtrFrameLayout frame);
}
