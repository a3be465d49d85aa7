// Stand-in for the file part body that MessageSubmitTask sends (a.a.a.a.a.a.e): an httpmime
// FileBody sending the file as binary under its own name.
package a.a.a.a.a.a;

import java.io.File;

import org.apache.http.entity.mime.content.FileBody;

public class e extends FileBody {

	public e(File file) {
		super(file);
	}
}
