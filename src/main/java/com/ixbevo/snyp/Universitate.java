package com.ixbevo.snyp;

import org.json.JSONObject;

public class Universitate
{
	String name="";
	int id;
	String card="";
	
	public Universitate(JSONObject jobj)
	{
		// A null jobj is also caught, giving empty strings and id 0.
		try
		{
			name=jobj.getString("universitate");
			id=jobj.getInt("id");
			card = jobj.getString("cardtype");
		}
		catch(Exception e){
			// missing keys leave the remaining fields at their defaults
		}
	}
}
