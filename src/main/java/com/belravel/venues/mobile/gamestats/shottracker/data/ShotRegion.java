/*
 * Holds two text lines and an opacity for a shot region, read from an XML node or given directly.
 */
package com.belravel.venues.mobile.gamestats.shottracker.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class ShotRegion implements Serializable
{
	private static final long serialVersionUID = -7166023600322430099L;

	public String line1, line2;
	public float opacity;

	public ShotRegion( Node node )
	{
		this.line1 = node.getAttributeWithName( "Line1" );
		this.line2 = node.getAttributeWithName( "Line2" );
		// Prefixing "0" lets a value like ".5" parse as "0.5"; "0.75" becomes "00.75", still 0.75.
		this.opacity = Float.parseFloat("0" + node.getAttributeWithName( "Opacity" ));
	}
	
	public ShotRegion( String line1, String line2, float opacity )
	{
		this.line1 = line1;
		this.line2 = line2;
		this.opacity = opacity;
	}
}
