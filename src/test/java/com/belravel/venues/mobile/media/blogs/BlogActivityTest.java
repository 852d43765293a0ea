/*
 * Opens story 6 through BlogActivity's type and id extras and checks its title and body. It checks
 * that the body is 14 dp, that the share button (last in the left titlebar frame) is visible, and
 * that the first child of the right titlebar frame is gone.
 */
package com.belravel.venues.mobile.media.blogs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belravel.venues.mobile.JobTestSupport;
import com.facebook.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A story from the media browser, at the stored text size, with a share button and no refresh. */
@RunWith(RobolectricTestRunner.class)
public class BlogActivityTest {

	@Test
	public void showsTheStoryWithItsShareButton() throws Exception {
		JobTestSupport.serve("media");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlogActivity.class)
				.putExtra(BlogActivity.EXTRA_TYPE, "STORY").putExtra(BlogActivity.EXTRA_ID, "6");
		BlogActivity blog = JobTestSupport.start(BlogActivity.class, intent);

		TextView story = (TextView) blog.findViewById(R.id.news_content);
		assertEquals("Win at home", ((TextView) blog.findViewById(R.id.news_title)).getText().toString());
		assertEquals("The team won by ten.", story.getText().toString());
		// 14 dp converted to pixels for the current display metrics, compared within 0.01 because
		// getTextSize returns a float.
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, blog.getResources().getDisplayMetrics()), story.getTextSize(), 0.01);
		ViewGroup left = (ViewGroup) blog.findViewById(R.id.titlebar_view_left);
		assertEquals(View.VISIBLE, left.getChildAt(left.getChildCount() - 1).getVisibility());
		// The first child of the right titlebar frame is the button this screen hides.
		assertEquals(View.GONE, ((ViewGroup) blog.findViewById(R.id.titlebar_view_right)).getChildAt(0).getVisibility());
	}
}
