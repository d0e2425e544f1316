import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * 查找目录下的文件。
 */

public class FileService {

	/**
	 * 取得目录下文件名与通配符相符的文件，按文件名排序
	 *
	 * @param    path 目录
	 * @param    pattern 通配符，"*" 表示任意字符，其余按原字符匹配
	 * @return   目录不存在或没有相符的文件时返回 null
	 */
	public static ArrayList<File> getFiles(String path, String pattern)
	{
		String[] names = new File(path).list();
		if (names == null)
			return null;
		// Sorted so that each header gets the same block of command numbers on every run.
		Arrays.sort(names);
		Pattern pat = Pattern.compile(("\\Q" + pattern + "\\E").replace("*", "\\E.*\\Q"));
		ArrayList<File> fileList = new ArrayList<File>();
		for (int i = 0; i < names.length; ++i)
		{
			File file = new File(path, names[i]);
			if (file.isFile() && pat.matcher(names[i]).matches())
				fileList.add(file);
		}
		if (fileList.size() == 0)
			return null;
		return fileList;
	}
}
