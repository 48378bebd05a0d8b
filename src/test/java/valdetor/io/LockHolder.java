/*
 * Child-process entry point that takes a lock file path and a mode and reports its lock results on
 * standard output to the test that started it.
 */
package valdetor.io;

/**
 * Run by IoTest in a process of its own. "try" prints whether the lock was got at once; "block"
 * says it is waiting, waits for the lock, prints true and holds it until its input is closed.
 */
public class LockHolder {
    public static void main(String[] args) throws Exception {
        LockFile lock = new LockFile(new java.io.File(args[0]));
        if (args[1].equals("try")) {
            System.out.println(lock.lock(false));
            return;
        }
        System.out.println("waiting");
        System.out.println(lock.lock(true));
        // Blocks until a byte arrives or input is closed; only then is the lock released.
        System.in.read();
        lock.release();
    }
}
