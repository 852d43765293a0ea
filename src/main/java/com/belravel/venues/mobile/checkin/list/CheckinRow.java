/*
 * Holds one row of a check-in list: its Type decides which adapter layout draws it, and the
 * constructor used decides which data fields are set. Summary rows also carry a
 * CheckinButtonListener and a set of buttons. The adapter registers each bound button here and
 * sets the row as that button's click listener, so a click on a registered button calls the
 * listener.
 */
package com.belravel.venues.mobile.checkin.list;

import android.view.View;
import android.widget.Button;

import com.belravel.venues.mobile.checkin.data.CheckinGame;
import com.belravel.venues.mobile.checkin.data.VenueCheckin;
import com.belravel.venues.mobile.checkin.data.VenueData;

import java.util.HashSet;
import java.util.Set;

public class CheckinRow implements View.OnClickListener
{
    public enum Type{
        SUMMARY,
        VENUE_SUMMARY,
        VENUE_CHECK_IN,
        HEADER,
        CHECK_IN,
        NO_CHECK_INS
    }
    
    public Type type;
    CheckinButtonListener listener;
    public CheckinGame check_in;
    boolean checked_in;
    /**
     * Only the two listener-taking constructors create this set, so addCheckinButton on any other
     * row meets a null set.
     */
    private Set<Button> buttonsCheckin;
    public String feature_tri;
    public VenueCheckin venue_checkin;
    public VenueData venue_data;
    
    public interface CheckinButtonListener{
        public void onCheckinButtonClicked();
    }
    
    public CheckinRow (Type t)
    {
        this.type = t;
    }
    
    
    public CheckinRow (CheckinGame c, Type t)
    {
        this.check_in = c;
        this.type = t;
    }
    
    
    public CheckinRow (CheckinGame c)
    {
        this.type = Type.CHECK_IN;
        this.check_in = c;
    }
  
    
    public CheckinRow (VenueCheckin v)
    {
        this.type = Type.VENUE_CHECK_IN;
        this.venue_checkin = v;
    }
    
    
    public CheckinRow (VenueData v, CheckinButtonListener listener)
    {
        this.type = Type.VENUE_SUMMARY;
        this.listener = listener;
        this.venue_data = v;
        this.buttonsCheckin = new HashSet<Button>();
    }
    
    public CheckinRow (CheckinGame c, String feature_tri, CheckinButtonListener listener, boolean checked_in)
    {
        this.type = Type.SUMMARY;
        this.check_in = c;
        this.listener = listener;
        this.checked_in = checked_in;
        this.feature_tri = feature_tri;
        this.buttonsCheckin = new HashSet<Button>();
    }
    
    
    public void addCheckinButton (Button b)
    {
        buttonsCheckin.add(b);
    }
    
    
    public void onClick(View v)
    {
        // A row without a listener ignores clicks; otherwise only buttons added through
        // addCheckinButton trigger it.
        if (listener != null)
        {
            if (buttonsCheckin.contains(v))
            {
                listener.onCheckinButtonClicked();
            }
        }
    }

}
