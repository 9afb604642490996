/*
 * Shows this month's step total and the current month and year on one tab page, reading the total
 * from StepCountFindService when the view is built and again on each updateCounter call. onAttach
 * requires the host activity to implement OnItemSelectedListener, so a wrong host fails at attach
 * time, before any view exists. updateCounter refreshes the label only while a view exists. The
 * number shown always comes from a fresh service query, not from the argument passed in.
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

import java.util.Calendar;

import za.co.norlerex.samsungpedometer.R;
import za.co.norlerex.samsungpedometer.service.FragmentCallback;
import za.co.norlerex.samsungpedometer.service.StepCountFindService;
import za.co.norlerex.samsungpedometer.util.DateUtil;
import za.co.norlerex.samsungpedometer.view.OnItemSelectedListener;

public class MonthFragment extends Fragment implements FragmentCallback {

	private long mStepValue;
	// The container Activity must implement this interface so the frag can
	// deliver messages
	private OnItemSelectedListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A null container means there is no layout slot for this fragment, so nothing is inflated
		// and later updateCounter calls find getView() null and skip the refresh.
		if (container == null) {
			// WE have no view to return
			return null;
		}

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.month, container, false);

		final StepCountFindService stepCountFindService = new StepCountFindService();
		long count = stepCountFindService.findMonthlyStepCounters(getActivity().getApplicationContext());
		TextView tv = (TextView) view.findViewById(R.id.monthText);
		// Appending the long to an empty string gives plain decimal text with no grouping, so
		// 12500 shows as "12500".
		tv.setText("" + count);
		
		//set the current month
		Calendar c = Calendar.getInstance();   
		// Calendar.MONTH is zero-based, so in March DateUtil.getMonthForInt receives 2.
		String month = DateUtil.getMonthForInt(c.get(Calendar.MONTH));
		// The label is the month text from DateUtil, a space, and then the four-digit year.
		String sDate = month+" "+c.get(Calendar.YEAR);
		TextView dateTextView = (TextView) view.findViewById(R.id.counterDateFieldToday);
		dateTextView.setText(sDate);		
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
		// updateCounter can arrive before onCreateView or after the view is destroyed, and this
		// check keeps findViewById off a missing view.
		if(getView() != null) {
			TextView tv = (TextView) getView().findViewById(R.id.monthText);
			final StepCountFindService stepCountFindService = new StepCountFindService();
			// The stepValue argument is not displayed; the monthly total is queried again, so the
			// label matches the stored counts.
			long count = stepCountFindService.findMonthlyStepCounters(getActivity().getApplicationContext());
			tv.setText(""+count);
		}
	}


}
