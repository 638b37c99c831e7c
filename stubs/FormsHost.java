/* Stand-in for the Oracle Forms runtime, playing a form's part: it creates the bean whose class the
   first argument names, then handles each further argument in order, NAME=VALUE as
   set_custom_property and a bare NAME as get_custom_property, whose answer it prints. */
import oracle.forms.properties.ID;
import oracle.forms.ui.VBean;

public class FormsHost
{
	public static void main(String[] args) throws Exception
	{
		VBean bean = (VBean) Class.forName(args[0]).newInstance();
		for (int i = 1; i < args.length; i++)
		{
			int equals = args[i].indexOf('=');
			if (equals < 0)
			{
				System.out.println(args[i] + "=" + bean.getProperty(ID.registerProperty(args[i])));
			}
			else
			{
				bean.setProperty(ID.registerProperty(args[i].substring(0, equals)), args[i].substring(equals + 1));
			}
		}
	}
}
