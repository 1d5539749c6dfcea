/*
 * call returns the process's whole standard output as one string through
 * ShizukuShellRunner.readStream. Because it is a Callable, it can run on an executor and hand the
 * text back through a Future.
 */
package unnamed;

import java.util.concurrent.Callable;

/** Reads a Shizuku process's standard output for ShizukuShellRunner (kind 2). */
public final class ProcessOutputTask implements Callable<String> {

    public final int kind;
    public final ShizukuShellRunner runner;
    public final Process process;

    public ProcessOutputTask(int kind, ShizukuShellRunner runner, Process process) {
        this.kind = kind;
        this.runner = runner;
        this.process = process;
    }

    @Override
    public String call() throws Exception {
        return ShizukuShellRunner.readStream(process.getInputStream());
    }
}
