package valdetor.io;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

/**
 * Process locks caution: Use only when it is guaranteed that all processes follow the locking protocol
 *<p/>
 *A lock is held on a file to show it is unavailable for other processes to use.
 *<br/>
 *Other processes must call lock() to see if it can be used.
 *<p/>
 *USAGE<br/>
 *<code>
 *lockFile = new LockFile(fBlotFileLock);<br/>
 *if(lockFile.lock(false) == false) aReport.die("Can't run")<br/>
 *go(file);<br/>
 *lockFile.release();<br/>
 *</code>
 */
public class LockFile {
	java.io.File fileLock;
	RandomAccessFile raf;
	FileChannel channel;
	FileLock lock;
	
	public LockFile(java.io.File f) {
		fileLock = f;
	}
	/**
	 * If bBlock=true, waits until the lock is acquired.
	 * If bBlock=false, does not block and returns false
	 * if the lock is held elsewhere.
	 */
	public boolean lock(boolean bBlock) throws IOException {
		// The file is kept as it is: deleting it would let a second locker lock a new file.
		raf = new RandomAccessFile(fileLock,"rw");
		channel = raf.getChannel();
		if(bBlock) {
			// lock() waits until the lock is granted; tryLock() returns null when another process
			// holds it, which makes this return false.
			lock = channel.lock();
		} else {
			try {
				lock = channel.tryLock();
				// Held by another process: this file is closed again. (Not so below, as closing a
				// second channel of this process would drop the lock the process holds.)
				if(lock == null) {
					channel.close();
				}
			} catch(OverlappingFileLockException ex) {
				// Held by another LockFile in this process.
				lock = null;
			}
		}
		return lock != null;
	}
	public void release() throws IOException {
		// Does nothing when no lock is held, so a second release() is harmless.
		if(lock != null) {
			lock.release();
			lock = null;
			channel.close();
			channel = null;
			// The file is kept, as in lock(): a locker waiting on it would otherwise hold a
			// deleted file while the next one locks a new file.
		}
	}
}
