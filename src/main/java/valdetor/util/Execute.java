package valdetor.util;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.OutputStream;

import valdetor.io.TieInputStreamToOutputStream;

/**
 * Support running an external program.
 */
public class Execute
{

    /**
     * Exec a program.
     * 
     * @param strCommand The program and parms to run.
     * @return The process.
     * 
     * @throws IOException
     */
    public static Process execProgram(String strCommand) throws IOException
    {
        return Runtime.getRuntime().exec(strCommand);
    }

    /**
     * Exec a program, in a specified directory.
     * 
     * @param strCommand The program and parms to run.
     * @param fileDir The directory to run the program in.
     * @return The process.
     * 
     * @throws IOException
     */
    public static Process execProgram(String strCommand, File fileDir)
            throws IOException
    {
        return Runtime.getRuntime().exec(strCommand, null, fileDir);
    }

    /**
     * Exec a program as an array of strings.
     * 
     * @param strs The first string in the array is the program and the remaining are the parameters to the program.
     * @return The process.
     * 
     * @throws IOException
     */
    public static Process execProgram(String[] strs) throws IOException
    {
        return Runtime.getRuntime().exec(strs);
    }

    /**
     * Exec a program and return the return code.
     * 
     * @param strCommand The program and parms to run.
     * @return The return code.
     * 
     * @throws IOException
     * @throws InterruptedException
     */
    public static int execProgramRC(String strCommand) throws IOException, InterruptedException
    {
        Process p = execProgram(strCommand);

        Thread thError = new Thread(new TieInputStreamToOutputStream(p.getErrorStream(), System.out));
        thError.start();
        Thread thInput = new Thread(new TieInputStreamToOutputStream(p.getInputStream(), System.out));
        thInput.start();

        p.getOutputStream().close();// no more input

        return p.waitFor();
    }

    /**
     * Exec a program and return a String containing the STDOUT and STDERR from the program.
     * 
     * @param strCommand The program and parms to run.
     * @return The STDOUT and STDERR from the program.
     * 
     * @throws IOException
     * @throws InterruptedException
     */
    public static String execProgramSRC(String strCommand) throws IOException, InterruptedException
    {
        StringBuffer sb = new StringBuffer();
        Process p = execProgram(strCommand);

        Thread thError = new Thread(new Exec_listener_str(p.getErrorStream(), sb));
        thError.start();
        Thread thInput = new Thread(new Exec_listener_str(p.getInputStream(), sb));
        thInput.start();

        p.getOutputStream().close();// no more input

        p.waitFor();

        // the output is whole once both reader threads have ended
        thError.join();
        thInput.join();

        return sb.toString();
    }

    /**
     * Exec a program in a specified directory and return a String containing the STDOUT and STDERR from the program.
     * 
     * @param strCommand The program and parms to run.
     * @param fileDir The directory to run the program in.
     * @return The STDOUT and STDERR from the program.
     * 
     * @throws IOException
     * @throws InterruptedException
     */
    public static String execProgramSRC(String strCommand, File fileDir)
            throws IOException, InterruptedException
    {
        StringBuffer sb = new StringBuffer();
        Process p = execProgram(strCommand, fileDir);

        Thread thError = new Thread(new Exec_listener_str(p.getErrorStream(), sb));
        thError.start();
        Thread thInput = new Thread(new Exec_listener_str(p.getInputStream(), sb));
        thInput.start();

        p.getOutputStream().close();// no more input

        p.waitFor();

        // the output is whole once both reader threads have ended
        thError.join();
        thInput.join();

        return sb.toString();
    }

    /**
     * Exec a program as an array of strings, and return a String containing the STDOUT and STDERR from the program.
     * 
     * @param strs The first string in the array is the program and the remaining are the parameters to the program.
     * @return The STDOUT and STDERR from the program.
     * 
     * @throws IOException
     * @throws InterruptedException
     */
    public static String execProgramSRC(String[] strs) throws IOException, InterruptedException
    {
        StringBuffer sb = new StringBuffer();
        Process p = execProgram(strs);

        Thread thError = new Thread(new Exec_listener_str(p.getErrorStream(), sb));
        thError.start();
        Thread thInput = new Thread(new Exec_listener_str(p.getInputStream(), sb));
        thInput.start();

        p.getOutputStream().close();// no more input

        p.waitFor();

        // the output is whole once both reader threads have ended
        thError.join();
        thInput.join();

        return sb.toString();
    }

    /**
     * Exec a program with the strings in the array as the command and give the second parameter as the STDIN to the
     * program.
     * 
     * @param strs The first string in the array is the program and the remaining are the parameters to the program.
     * @param strSTDIN The STDIN for the program.
     * @return The STDOUT and STDERR from the program.
     * 
     * @throws IOException
     * @throws InterruptedException
     */
    public static String execProgramWithStandardInput(String[] strs, String strSTDIN)
            throws IOException, InterruptedException
    {
        StringBuffer sb = new StringBuffer();
        Process p = execProgram(strs);

        Thread thError = new Thread(new Exec_listener_str(p.getErrorStream(), sb));
        thError.start();
        Thread thInput = new Thread(new Exec_listener_str(p.getInputStream(), sb));
        thInput.start();

        try (OutputStream os = p.getOutputStream()) {
            os.write(strSTDIN.getBytes());
        }

        p.waitFor();

        // the output is whole once both reader threads have ended
        thError.join();
        thInput.join();

        return sb.toString();
    }

    /**
     * Search for a file in the PATH environment variable.
     * 
     * @param strCommand The file to search for.
     * @return the file found, or null.
     */
    public static File which(String strCommand)
    {
        String strPath = System.getenv("PATH");
        String[] dirs = strPath.split(File.pathSeparator);

        FileFilter ff = new FileFilter() {
            public boolean accept(File file)
            {
                if (file.canExecute() == false)
                    return false;

                String strBase = file.getName();

                if (strBase.equals(strCommand))
                    return true;

                if (OS.getInstance().isWindows()
                        && strBase.split("\\.")[0].equals(strCommand))
                    return true;

                return false;
            }
        };

        for (String strDir : dirs) {
            File dir = new File(strDir);

            File[] candidates = dir.listFiles(ff);
            if (candidates != null && candidates.length > 0)
                return candidates[0];
        }
        return null;
    }

}
