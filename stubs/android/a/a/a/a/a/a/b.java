// Stand-in for the text part body that MessageSubmitTask sends (a.a.a.a.a.a.b): an httpmime
// StringBody holding the text as UTF-8 text/plain.
package a.a.a.a.a.a;

import org.apache.http.Consts;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.StringBody;

public class b extends StringBody {

	public b(String text) {
		super(text, ContentType.create("text/plain", Consts.UTF_8));
	}
}
