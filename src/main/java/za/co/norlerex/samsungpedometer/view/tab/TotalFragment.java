/*
 * Shows the all-time step total on one tab page and sets the shared screen background to the
 * "total" image when the view is built. StepCountFindService supplies the total in onCreateView
 * and again in updateCounter, which redraws only while a view exists. onAttach requires the host
 * activity to implement OnItemSelectedListener and throws ClassCastException for any other host.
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

import java.text.DecimalFormat;

import za.co.norlerex.samsungpedometer.R;
import za.co.norlerex.samsungpedometer.service.FragmentCallback;
import za.co.norlerex.samsungpedometer.service.StepCountFindService;
import za.co.norlerex.samsungpedometer.view.OnItemSelectedListener;

public class TotalFragment extends Fragment implements FragmentCallback {

	private long mStepValue;
	// The container Activity must implement this interface so the frag can
	// deliver messages
	private OnItemSelectedListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A null container means no view is created, so the background is left alone and later
		// refreshes are skipped.
		if (container == null) {
			// WE have no view to return
			return null;
		}

		// attachToRoot is false because the fragment manager adds the view to the container.
		View view = inflater.inflate(R.layout.total, container, false);

		final StepCountFindService stepCountFindService = new StepCountFindService();
		long count = stepCountFindService.findTotalStepCounters(getActivity().getApplicationContext());
		TextView tv = (TextView) view.findViewById(R.id.totalText);
		DecimalFormat sdf = new DecimalFormat("#,###");
		// The count is written as plain digits from string concatenation, so 1234567 appears as
		// "1234567" without group separators.
		tv.setText(""+count);
		
		// Walks exactly four parents up from the container to the FrameLayout holding the shared
		// background. Any change in that nesting breaks the cast or hits a null parent.
		FrameLayout parentContainer = (FrameLayout) container.getParent().getParent().getParent().getParent();
		ImageView background = (ImageView) parentContainer.findViewById(R.id.imageViewBackgroundMain);
		// This replaces whatever background another tab set, so the last fragment to build its
		// view decides the image.
		background.setImageDrawable(getResources().getDrawable(R.drawable.total_bg_640));
		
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
		// Skips the refresh when updateCounter arrives while no view is attached.
		if(getView() != null) {
			TextView tv = (TextView) getView().findViewById(R.id.totalText);
			final StepCountFindService stepCountFindService = new StepCountFindService();
			// The value passed in is stored but not shown; the total is queried again.
			long count = stepCountFindService.findTotalStepCounters(getActivity().getApplicationContext());
			tv.setText(""+count);
		}
	}

}
