/*
 * Shows this week's step total and a week date-range label on one tab page. onCreateView reads the
 * weekly total from StepCountFindService and takes the range text from DateUtil, while
 * updateCounter re-reads the total whenever a view exists. onAttach requires the host activity to
 * implement OnItemSelectedListener and throws ClassCastException otherwise.
 */
package za.co.norlerex.samsungpedometer.view.tab;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import za.co.norlerex.samsungpedometer.R;
import za.co.norlerex.samsungpedometer.service.FragmentCallback;
import za.co.norlerex.samsungpedometer.service.StepCountFindService;
import za.co.norlerex.samsungpedometer.util.DateUtil;
import za.co.norlerex.samsungpedometer.view.OnItemSelectedListener;

public class WeekFragment extends Fragment implements FragmentCallback {

	private long mStepValue;
	// The container Activity must implement this interface so the frag can
	// deliver messages
	private OnItemSelectedListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container there is no view, so updateCounter later skips its refresh.
		if (container == null) {
			// WE have no view to return
			return null;
		}

		// attachToRoot is false since the fragment manager performs the attach.
		View view = inflater.inflate(R.layout.week, container, false);

		final StepCountFindService stepCountFindService = new StepCountFindService();
		long count = stepCountFindService.findWeeklyStepCounters(getActivity().getApplicationContext());
		TextView tv = (TextView) view.findViewById(R.id.weekText);
		// Plain decimal text from concatenation, e.g. 8421 shows as "8421".
		tv.setText(""+count);
		
		TextView dateTextView = (TextView) view.findViewById(R.id.counterDateFieldToday);
		// The range comes from DateUtil at view creation and is not recomputed by updateCounter,
		// so it stays fixed until the view is rebuilt.
		dateTextView.setText(DateUtil.startAndEndDateOfWeek());
		dateTextView.setGravity(Gravity.LEFT);
		dateTextView.setTextSize(20);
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
		// Guards against calls made while the fragment has no view.
		if(getView() != null) {
			TextView tv = (TextView) getView().findViewById(R.id.weekText);
			final StepCountFindService stepCountFindService = new StepCountFindService();
			// The stepValue argument is not displayed; the weekly total is fetched again.
			long count = stepCountFindService.findWeeklyStepCounters(getActivity().getApplicationContext());
			tv.setText(""+count);
		}
	}

}
