// Stand-in for the multipart form entity that MessageSubmitTask builds (a.a.a.a.a.e): an
// httpmime MultipartEntity whose a(name, body) adds a named part.
package a.a.a.a.a;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;

public class e extends MultipartEntity {

	public void a(String name, ContentBody body) {
		addPart(name, body);
	}
}
