/* Stand-in for the Oracle Forms runtime's property ID: one instance for each registered name. */
package oracle.forms.properties;

import java.util.HashMap;
import java.util.Map;

public class ID
{
	private static final Map<String, ID> ids = new HashMap<String, ID>();

	public static synchronized ID registerProperty(String name)
	{
		ID id = ids.get(name);
		if (id == null)
		{
			id = new ID();
			ids.put(name, id);
		}
		return id;
	}
}
