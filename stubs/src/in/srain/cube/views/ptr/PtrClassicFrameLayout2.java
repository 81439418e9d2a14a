// Stand-in for the load-more of later ultra-ptr versions (1.0.11 lacks it): a PtrClassicFrameLayout that calls
// PtrDefaultHandler2.onLoadMoreBegin when its list content comes to rest on its last row. Layouts name it.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

public class PtrClassicFrameLayout2 extends PtrClassicFrameLayout {
	private PtrHandler handler;

	public PtrClassicFrameLayout2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setPtrHandler(PtrHandler ptrHandler) {
		super.setPtrHandler(ptrHandler);
		handler = ptrHandler;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!(getContentView() instanceof AbsListView)) {
			return;
		}
		((AbsListView) getContentView()).setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
				if (state == SCROLL_STATE_IDLE && view.getCount() > 0
						&& view.getLastVisiblePosition() == view.getCount() - 1
						&& handler instanceof PtrDefaultHandler2) {
					((PtrDefaultHandler2) handler).onLoadMoreBegin(PtrClassicFrameLayout2.this);
				}
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
			}
		});
	}
}
