/* Stand-in for the Oracle Forms runtime's VBean, the base class of a Pluggable Java Component:
   it knows no property, so it sets none and answers none. */
package oracle.forms.ui;

import oracle.forms.properties.ID;

public class VBean
{
	public boolean setProperty(ID prop, Object value)
	{
		return false;
	}

	public Object getProperty(ID prop)
	{
		return null;
	}
}
