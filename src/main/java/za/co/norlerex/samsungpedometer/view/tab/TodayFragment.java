/*
 * Shows today's step total on one tab page and swaps the shared screen background to the "today"
 * image when its view is built. The count comes from StepCountFindService in onCreateView and
 * again on each updateCounter call, and the refresh runs only while the view exists. onAttach
 * requires the host activity to implement OnItemSelectedListener and throws ClassCastException
 * otherwise, so a wrong host fails at attach time.
 */
package za.co.norlerex.samsungpedometer.view.tab;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import za.co.norlerex.samsungpedometer.R;
import za.co.norlerex.samsungpedometer.service.FragmentCallback;
import za.co.norlerex.samsungpedometer.service.StepCountFindService;
import za.co.norlerex.samsungpedometer.view.OnItemSelectedListener;

public class TodayFragment extends Fragment implements FragmentCallback {

	private long mStepValue;
	// The container Activity must implement this interface so the frag can
	// deliver messages
	private OnItemSelectedListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container the fragment has no view, so the background is not changed and
		// updateCounter skips its refresh.
		if (container == null) {
			// WE have no view to return
			return null;
		}

		// attachToRoot is false because the fragment manager attaches the returned view.
		View view = inflater.inflate(R.layout.today, container, false);

		final StepCountFindService stepCountFindService = new StepCountFindService();
		long count = stepCountFindService.findTodayStepCounters(getActivity().getApplicationContext());
		TextView tv = (TextView) view.findViewById(R.id.todayText);
		tv.setText("" + count);
		
		// Climbs exactly four parents from the container to reach the FrameLayout holding the
		// shared background image. If the layout nesting changes, the cast throws
		// ClassCastException, and a missing parent throws NullPointerException.
		FrameLayout parentContainer = (FrameLayout) container.getParent().getParent().getParent().getParent();
		ImageView background = (ImageView) parentContainer.findViewById(R.id.imageViewBackgroundMain);
		// Every tab that sets this image overwrites it, so the background shows whichever such
		// fragment last built its view.
		background.setImageDrawable(getResources().getDrawable(R.drawable.today_bg_640));
		
		return view;
	}

	public void update() {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof OnItemSelectedListener) {
			listener = (OnItemSelectedListener) activity;
		} else {
			throw new ClassCastException(activity.toString()
					+ " must implemenet MyListFragment.OnItemSelectedListener");
		}
	}

	@Override
	public void updateCounter(long stepValue) {
		mStepValue = stepValue;
		// Calls can come before the view exists or after it is destroyed, and this check skips the
		// lookup in those cases.
		if(getView() != null) {
			TextView tv = (TextView) getView().findViewById(R.id.todayText);
			final StepCountFindService stepCountFindService = new StepCountFindService();
			// The argument is ignored for display; today's total is re-read so the label reflects
			// stored counts.
			long count = stepCountFindService.findTodayStepCounters(getActivity().getApplicationContext());
			tv.setText(""+count);
		}
	}
	

}
