/*
 * Static file helpers for app storage: choosing base directories, copying files, deleting files or
 * trees, and pruning one directory by file age, count or total size. deleteOldestFiles sorts with
 * LastModifiedComparator and trimDirectorySize sorts with FileSizeComparator. getCachePath chooses
 * its base with isExternalStorageReady and getStorageDir. The pruning methods look only at regular
 * files directly inside the given directory and never enter subdirectories.
 */
package com.weltetia.app.music.lib.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class FileUtils {

	/**
	 * 删除目录中最旧的文件
	 * 
	 * @param path
	 *            目录路径
	 * @param maxFileCount
	 *            最多删除的文件个数
	 * @return 删除的文件个数
	 */
	public static int deleteOldestFiles(String path, int maxFileCount) {
		int deletedCount = 0;
		// A zero or negative limit returns 0 without listing the directory.
		if (maxFileCount > 0) {
			File files = new File(path);
			// listFiles returns null when the path is not a readable directory; that case and an
			// empty directory both return 0.
			File[] fileArray = files.listFiles();
			if (fileArray != null && fileArray.length > 0) {
				List<File> fileList = new ArrayList<File>();
				for (File f : fileArray) {
					if (f.exists() && f.isFile()) {
						fileList.add(f);
					}
				}
				// The comparator sorts by ascending modification time, so the oldest come first:
				// with modification times 300, 100 and 200 and a limit of 2, the files at 100 and
				// 200 are deleted.
				Collections.sort(fileList, new LastModifiedComparator());
				for (int i = 0; i < fileList.size()
						&& deletedCount < maxFileCount; i++) {
					// A failed delete is not counted and the loop moves on, so fewer than
					// maxFileCount files may be removed even when enough exist.
					if (fileList.get(i).exists() && fileList.get(i).delete()) {
						deletedCount++;
					}
				}
			}
		}
		return deletedCount;
	}

	/**
	 * 获取存储路径
	 */
	public static String getStorageDir(Context c, StorageLocation type) {
		// Every case, including default, overwrites this initial value.
		String cacheDir = c.getCacheDir().getPath();
		switch (type) {
		case SDCARD:
			cacheDir = Environment.getExternalStorageDirectory().getPath();
			break;
		case CACHE:
			cacheDir = c.getCacheDir().getPath();
			break;
		case APP_PHOTOS:
			// Context.getDir creates the private directory if it is missing.
			cacheDir = c.getDir("photos", Context.MODE_PRIVATE).getPath();
			break;
		case SDCARD_PHOTOS:
			cacheDir = Environment.getExternalStorageDirectory().getPath()
					+ "/photos";
			// Only this case creates its directory, and mkdir creates just the last path level.
			File maybeCreated = new File(cacheDir);
			if (!maybeCreated.exists()) {
				maybeCreated.mkdir();
			}
			break;
		case APP_XML:
			cacheDir = c.getDir("xmls", Context.MODE_PRIVATE).getPath();
			break;
		default:
			// MEDIA_DIR reaches this default and gets the external storage root.
			cacheDir = Environment.getExternalStorageDirectory().getPath();
			break;
		}
		return cacheDir;
	}

	public static String getCachePath(Context c, String cacheDir) {
		String path = null;
		// With external storage mounted, the result is the external root plus
		// FileConstants.SEPARATOR plus cacheDir; otherwise it is a private app directory named by
		// cacheDir.
		if (FileUtils.isExternalStorageReady()) {
			path = FileUtils.getStorageDir(c, StorageLocation.SDCARD);
			if (!TextUtils.isEmpty(path)) {
				path = path + FileConstants.SEPARATOR + cacheDir;
			}
		} else {
			// The leading slash is removed so that getDir receives a bare name, e.g. "/music"
			// becomes "music".
			if (!TextUtils.isEmpty(cacheDir) && cacheDir.startsWith("/")) {
				cacheDir = cacheDir.substring(1);
			}
			path = c.getDir(cacheDir, Context.MODE_PRIVATE).getPath();
		}

		return path;
	}

	public static boolean isExternalStorageReady() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Deletes depth-first, so each directory is emptied before its own delete is tried. It keeps
	 * going after failures and returns true only if every delete succeeded.
	 */
	public static final boolean deleteFileTree(File dir) {
		boolean b = true;
		if (dir.isDirectory()) {
			File[] children = dir.listFiles();
			if (children != null) {
				for (int i = 0; i < children.length; i++) {
					b &= deleteFileTree(children[i]);
				}
			}
		}
		// The non-short-circuit & makes dir.delete() run even when a child already failed.
		return b & dir.delete();
	}
	
	/**
	 * Returns true only when the whole copy finished without an exception; both streams are closed
	 * in finally on either path. FileOutputStream truncates an existing dst before writing.
	 */
	public static boolean copyFile(File src, File dst){
		boolean success = false;
		InputStream is = null;
		OutputStream os = null;
		try {
			is = new FileInputStream(src);
			if (!dst.exists()) {
				dst.createNewFile();
			}
			os = new FileOutputStream(dst);
			StreamUtil.copy(is, os);
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(is);
			closeQuietly(os);
		}
		return success;
	}

	/**
	 * Skips null so that a stream that was never opened can be passed in; close errors are
	 * printed, not rethrown.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean fileExists(String path) {
		File i = new File(path);
		if (i.exists()) {
			return true;
		} else {
			return false;
		}
	}

	public static File ensureDirectory(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	public static String getFileExtension(File f) {
		String extension = "";
		String filename = f.getName();
		// The text after the last dot: "a.mp3" gives "mp3", while ".nomedia" (dot at index 0) and
		// "a." give "". Case is kept, so "A.MP3" gives "MP3", which the lowercase set from
		// getAudioExtensions does not contain.
		int i = filename.lastIndexOf('.');
		if (i > 0) {
			extension = filename.substring(i + 1, filename.length());
		}
		return extension;
	}

	public static Set getAudioExtensions() {
		// Each call builds a new set of lowercase extensions without dots.
		HashSet set = new HashSet();
		String[] exts = { "mp3", "aac", "m4a", "flac", "ape", "wma", "ogg",
				"wav" };
		Collections.addAll(set, exts);
		return set;
	}

	public static long getFileLength(String path) {
		long length = 0L;
		try {
			// A null or empty path returns 0, and File.length also gives 0 for a missing file.
			if (!TextUtils.isEmpty(path)) {
				File f = new File(path);
				length = f.length();
			}
		} catch (Exception e) {}
		return length;
	}
	
	/**
	 * Deletes a file directly, or recurses into each child before deleting the directory itself;
	 * delete results are ignored.
	 */
	private static void removeFileTree(File f) {
		if (f.isFile()) {
			f.delete();
		} else if (f.isDirectory()) {
			File[] files = f.listFiles();
			int count = files.length;
			int i = 0;
			while (count != 0) {
				removeFileTree(files[i]);
				i++;
				count--;
			}
			if (count == 0) {
				f.delete();
			}
		}
	}

	public static boolean isSdCardMounted() {
		// Same check as isExternalStorageReady, with the operands reversed.
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * 删除过期的文件
	 * 
	 * @param path
	 *            目录路径
	 * @return 删除的文件个数
	 */
	public static int deleteExpiredFiles(String path) {
		// 最大文件存在时间：3天
		long maxDuration = 259200000L;
		int deletedCount = 0;
		if (maxDuration > 0) {
			File files = new File(path);
			File[] fileArray = files.listFiles();
			if (fileArray != null && fileArray.length > 0) {
				for (int i = 0; i < fileArray.length; i++) {
					if (fileArray[i].exists() && fileArray[i].isFile()) {
						// Age is measured from the current time for each file. The comparison is
						// strict, so a file exactly three days old is kept and one four days old
						// (345600000 ms) is deleted.
						long duration = System.currentTimeMillis()
								- fileArray[i].lastModified();
						if (duration > maxDuration) {
							if (fileArray[i].delete()) {
								deletedCount++;
							}
						}
					}
				}
			}
		}
		return deletedCount;
	}

	/**
	 * 限制目录的最大容量
	 * 
	 * @param path
	 *            目录路径
	 * @return 删除的文件个数
	 */
	public static int trimDirectorySize(String path) {
		// 最大文件容量：256MB
		long maxLength = 268435456L;
		int deletedCount = 0;
		if (maxLength >= 0) {
			File files = new File(path);
			File[] fileArray = files.listFiles();
			if (fileArray != null && fileArray.length > 0) {
				List<File> fileList = new ArrayList<File>();
				for (File f : fileArray) {
					if (f.exists() && f.isFile()) {
						fileList.add(f);
					}
				}
				// The total counts only the regular files collected above, not the contents of
				// subdirectories.
				long totalLength = 0;
				for (int i = 0; i < fileList.size(); i++) {
					totalLength += fileList.get(i).exists() ? fileList.get(i)
							.length() : 0;
				}
				if (totalLength > maxLength) {
					// Largest first, so the fewest files are removed. Files of 200 MB, 100 MB and
					// 10 MB total 310 MB; deleting the 200 MB file leaves 110 MB, the loop stops
					// and 1 is returned.
					Collections.sort(fileList, new FileSizeComparator());
					for (int i = 0; i < fileList.size(); i++) {
						if (totalLength > maxLength) {
							File file = fileList.get(i);
							if (file.exists()) {
								// The length is read before the delete because a deleted file
								// reports 0.
								long length = file.length();
								if (file.delete()) {
									deletedCount++;
									totalLength -= length;
								}
							}
						} else {
							break;
						}
					}
				}
			}
		}
		return deletedCount;
	}

	/**
	 * 删除一个文件或者深度删除一个目录中的所有内容
	 * 
	 * @param promisedPath
	 */
	public static void deletePath(String promisedPath) {
		File file = new File(promisedPath);
		// A path that does not exist is ignored.
		if (file.exists()) {
			removeFileTree(file);
		}
	}

	/**
	 * @param path
	 *            文件路径
	 * @return 文件路径的文件扩展名
	 */
	public static String getPathExtension(String path) {
		// Only the last path segment is examined, so "/dir.v2/file" gives "".
		File f = new File(path);
		return getFileExtension(f);
	}
}
