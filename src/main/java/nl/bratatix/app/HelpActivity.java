/*
 * Shows a two-page tutorial in a ViewPager, with a row of dot indicators and one button that reads
 * "next" on the first page and "done" on the second. onCreate sets the adapter before calling
 * initialize(), because addPageIndicators sizes the indicator array from pagerAdapter.getCount().
 * Page changes go through onPageSelected to updateData, then to selectPageIndicator, which swaps
 * dot drawables and animates the chosen dot. The button on the last page and the back key both end
 * in close().
 */
package nl.bratatix.app;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;

import nl.bratatix.app.adapters.TutorialPagerAdapter;
import nl.bratatix.app.utils.ActivityUtils;

public class HelpActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TutorialPagerAdapter pagerAdapter;
    private ViewPager mViewPager;
    private TextView button;
    private LinearLayout pageIndicatorHolder;
    private ImageView[] indicators;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        // Create an adapter with the fragments we show on the ViewPager
        pagerAdapter = new TutorialPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(pagerAdapter);
        // This listener fires only when the page changes, so addPageIndicators sets the highlight
        // for the first page itself.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateData(position);
            }
        });

        // initialize must run after setAdapter; otherwise addPageIndicators finds no adapter and
        // creates no dots.
        initialize();
        initActionBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
    }

    @Override
    protected void initialize() {
        button = (TextView) findViewById(R.id.button);
        button.setOnClickListener(this);

        pageIndicatorHolder = (LinearLayout) findViewById(R.id.pageIndicatorHolder);

        addPageIndicators();
    }

    @Override
    protected void initActionBar() {
    }

    private void updateData(int position) {
        // Only positions 0 and 1 are handled; any other page leaves the button text and dots as
        // they were.
        switch (position) {
            case 0:
                button.setText(R.string.help_screen_button_next);
                selectPageIndicator(position);
                break;
            case 1:
                button.setText(R.string.help_screen_button_done);
                selectPageIndicator(position);
                break;
        }
    }

    public void addPageIndicators() {
        if (pagerAdapter != null) {
            // One ImageView per adapter page; all start with the default drawable and are appended
            // left to right.
            indicators = new ImageView[pagerAdapter.getCount()];

            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                indicators[i] = new ImageView(this);
                indicators[i].setImageDrawable(getResources().getDrawable(R.drawable.page_indicator_default));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // getDimension returns pixels as a float, and the cast truncates it, e.g. 4.75
                // becomes 4.
                lp.leftMargin = (int) getResources().getDimension(R.dimen.help_screen_indicator_margin_horizontal);
                lp.rightMargin = (int) getResources().getDimension(R.dimen.help_screen_indicator_margin_horizontal);
                indicators[i].setLayoutParams(lp);
                pageIndicatorHolder.addView(indicators[i]);
            }

            selectPageIndicator(0);
        }
    }

    public void selectPageIndicator(int position) {
        if (indicators != null) {
            // Every dot is reset first, so exactly one shows the selected drawable afterwards.
            for (int i = 0; i < indicators.length; i++) {
                indicators[i].setImageDrawable(getResources().getDrawable(R.drawable.page_indicator_default));
            }
            indicators[position].setImageDrawable(getResources().getDrawable(R.drawable.page_indicator_selected));

            animateIndicator(indicators[position]);
        }
    }

    public void animateIndicator(View v) {
        // Despite the names, both animators grow the view from half size to full over 300 ms, so
        // the chosen dot pops in.
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(v, "scaleX", .5f, 1f);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(v, "scaleY", .5f, 1f);
        scaleDownX.setDuration(300);
        scaleDownY.setDuration(300);

        ArrayList<Animator> anims = new ArrayList<Animator>();

        anims.add(scaleDownX);
        anims.add(scaleDownY);

        AnimatorSet scaleDown = new AnimatorSet();
        scaleDown.playTogether(anims);
        scaleDown.setInterpolator(new AccelerateDecelerateInterpolator());

        scaleDown.start();
    }

    @Override
    public void onBackPressed() {
        // Back behaves the same as "done" and uses the same exit animation.
        close();
    }

    private void close() {
        finish();
        // Runs after finish() so the rightward transition from ActivityUtils applies to this
        // closing activity.
        ActivityUtils.closeAnimationToRight(HelpActivity.this);
    }

    @Override
    public void onClick(View v) {
        // The button's action depends on the current page: on page 0 it scrolls smoothly to page
        // 1, and on page 1 it closes the tutorial.
        switch (mViewPager.getCurrentItem()) {
            case 0:
                mViewPager.setCurrentItem(1, true);
                break;
            case 1:
                close();
                break;
        }
    }
}
