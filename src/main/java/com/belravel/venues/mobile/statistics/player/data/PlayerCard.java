/*
 * Holds one player's profile, read from the node given to the constructor. Each field is the text
 * of the child element with the matching name. All values are strings except shoot_catch, which is
 * built from a nested element, and image, which no code here sets.
 */
package com.belravel.venues.mobile.statistics.player.data;

import android.graphics.Bitmap;

import com.belravel.common.android.util.NamedValue;
import com.belravel.common.android.xml.Node;

public class PlayerCard
{
	/**
	 * Child element names used by the constructor; ShortName, BirthDate, BirthPlace, Draft and
	 * ShootsOrCatches are passed there as literals instead.
	 */
	private static final String NODE_NUMBER = "Number";
	private static final String NODE_POS = "Position";
	private static final String NODE_IMAGE_URL = "ImageUrl";
	private static final String NODE_NAME = "Name";
	private static final String NODE_TEAM = "Team";
	private static final String NODE_BIRTH = "Birth";
	private static final String NODE_COLLEGE = "College";
	private static final String NODE_HEIGHT = "Height";
	private static final String NODE_WEIGHT = "Weight";
	private static final String NODE_AGE = "Age";
	private static final String NODE_EXP = "Experience";
	private static final String NODE_ACQUIRED = "Acquired";
	private static final String NODE_NOTES = "Notes";
	private static final String NODE_BIO = "Bio";

	public String name;
	public String image_url;
	/**
	 * Not set by the constructor; PlayerAdapter shows a placeholder drawable while this is null.
	 */
	public Bitmap image;
	public String team;
	public String number;
	public String position;
	public String birth;
	public String college;
	public String height;
	public String weight;
	public String age;
	public String exp;
	public String acquired;
	public String notes;
	public String bio;
	public String shortName;
	public String birthDate;
	public String birthPlace;
	public String draft;
	/**
	 * Name and value pair; the hockey row shows its name as the label and its value as the text.
	 */
	public NamedValue shoot_catch;
	
	public PlayerCard(Node player_xml)
	{
		name = player_xml.getTextForChild(NODE_NAME);
		image_url = player_xml.getTextForChild(NODE_IMAGE_URL);
		team = player_xml.getTextForChild(NODE_TEAM);
		number = player_xml.getTextForChild(NODE_NUMBER);
		position = player_xml.getTextForChild(NODE_POS);
		birth = player_xml.getTextForChild(NODE_BIRTH);
		college = player_xml.getTextForChild(NODE_COLLEGE);
		height = player_xml.getTextForChild(NODE_HEIGHT);
		weight = player_xml.getTextForChild(NODE_WEIGHT);
		age = player_xml.getTextForChild(NODE_AGE);
		exp = player_xml.getTextForChild(NODE_EXP);
		acquired = player_xml.getTextForChild(NODE_ACQUIRED);
		notes = player_xml.getTextForChild(NODE_NOTES);
		bio = player_xml.getTextForChild(NODE_BIO);
		shortName = player_xml.getTextForChild("ShortName");
		birthDate = player_xml.getTextForChild("BirthDate");
		birthPlace = player_xml.getTextForChild("BirthPlace"); 
		draft = player_xml.getTextForChild("Draft");
		// Needs a ShootsOrCatches child that holds a NamedValue element; the chained lookups do no
		// null check between steps.
		shoot_catch = new NamedValue(player_xml.getChildWithName("ShootsOrCatches").getChildWithName("NamedValue"));
	}
}
