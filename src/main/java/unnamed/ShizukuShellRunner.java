package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Pattern;

import rikka.shizuku.Shizuku;

public final class ShizukuShellRunner implements Closeable {

  public static final Pattern dottedNamePattern =
      Pattern.compile("[A-Za-z0-9_]+(?:\\.[A-Za-z0-9_]+)+");
  public static final HashSet<String> allowedFlags =
      new HashSet<>(
          Arrays.asList(
              "-enable", "-clear", "-dump", "-disable"));

  public static volatile Method cachedNewProcess;
  private static final int processTimeoutSeconds = 3;
  private static final int maxOutputChars = 2 * 1024 * 1024;

  @Nullable
  public final String runCommand(@NonNull String... commandWithArgs) throws IOException {

    // Only a fixed set of dumpsys invocations may run through Shizuku.
    boolean allowed = commandWithArgs.length >= 2
        && "/system/bin/dumpsys".equals(commandWithArgs[0]);
    if (allowed && "SurfaceFlinger".equals(commandWithArgs[1])) {
      allowed = commandWithArgs.length == 2 || (commandWithArgs.length >= 3
          && ("--timestats".equals(commandWithArgs[2])
              ? commandWithArgs.length >= 4
                  && commandWithArgs.length <= 5
                  && allFlagsAllowed(commandWithArgs)
          : ("--list".equals(commandWithArgs[2])
              ? commandWithArgs.length == 3
          : "--latency".equals(commandWithArgs[2])
              && commandWithArgs.length == 4
              && safeArgument(commandWithArgs[3]))));
    } else {
      allowed = allowed && commandWithArgs.length == 4
          && "gfxinfo".equals(commandWithArgs[1])
          && dottedNamePattern.matcher(commandWithArgs[2]).matches()
          && "framestats".equals(commandWithArgs[3]);
    }
    if (!allowed) {
      Log.w("ShizukuShellRunner",
          "Command is not allowed");
      return null;
    }

    try {
      Process process = null;
      try {
        Object value = getNewProcessMethod().invoke(null, commandWithArgs, null, null);
        if (!(value instanceof Process)) {
          throw new IOException(
              "Unexpected Shizuku process type");
        }
        process = (Process) value;
        FutureTask<?> outputTask =
            new FutureTask<>(new ProcessOutputTask(2, this, process));
        Thread outputReader =
            new Thread(outputTask, "shizuku-fps-output");
        outputReader.start();
        String output;
        try {
          output = (String) outputTask.get(processTimeoutSeconds, TimeUnit.SECONDS);
        } catch (TimeoutException e) {
          process.destroy();
          outputReader.interrupt();
          throw new IOException("Shell command timed out", e);
        } catch (ExecutionException e) {
          process.destroy();
          Throwable cause = e.getCause() == null ? e : e.getCause();
          throw new IOException(
              "Unable to read Shizuku command output", cause);
        }

        String errorOutput = readStream(process.getErrorStream());
        int exitCode;
        try {
          exitCode = process.exitValue();
        } catch (IllegalThreadStateException e) {
          // A process that has not exited yet is waited for.
          exitCode = process.waitFor();
        }
        if (exitCode != 0) {
          throw new IOException(errorOutput.isEmpty() ? output : errorOutput);
        }
        process.destroy();
        return output;
      } catch (InvocationTargetException e) {
        Throwable cause = e.getCause() == null ? e : e.getCause();
        throw new IOException(
            "Shizuku shell command failed", cause);
      } catch (ReflectiveOperationException | IllegalArgumentException | InterruptedException e) {
        if (e instanceof InterruptedException) {
          Thread.currentThread().interrupt();
        }
        throw new IOException(
            "Shizuku process API unavailable", e);
      } finally {
        if (process != null) {
          process.destroy();
        }
      }
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
  }

  private static boolean allFlagsAllowed(@NonNull String[] commandWithArgs) {

    for (int index = 3; index < commandWithArgs.length; index++) {
      if (!allowedFlags.contains(commandWithArgs[index])) {
        return false;
      }
    }
    return true;
  }

  private static boolean safeArgument(@Nullable String argument) {
    if (argument == null || argument.isEmpty() || argument.length() > 1024) {
      return false;
    }
    for (int index = 0; index < argument.length(); index++) {
      char character = argument.charAt(index);
      if (Character.isISOControl(character) || character == '\u0000') {
        return false;
      }
    }
    return true;
  }

  @NonNull
  public static String readStream(
      @Nullable InputStream stream) throws IOException {

    StringBuilder builder = new StringBuilder();
    try (BufferedReader reader = new BufferedReader(
        new InputStreamReader(stream, StandardCharsets.UTF_8))) {
      String line;
      while ((line = reader.readLine()) != null) {
        if (builder.length() + line.length() + 1 > maxOutputChars) {
          throw new IOException(
              "Command output exceeded safe limit");
        }
        builder.append(line).append('\n');
      }
    }
    return builder.toString();
  }

  public static Method getNewProcessMethod() throws NoSuchMethodException {

    Method method = cachedNewProcess;
    if (method != null) {
      return method;
    }
    synchronized (ShizukuShellRunner.class) {
      if (cachedNewProcess == null) {
        Method discovered = Shizuku.class
            .getDeclaredMethod(
                "newProcess",
                String[].class,
                String[].class,
                String.class);

        discovered.setAccessible(true);
        cachedNewProcess = discovered;
      }
      return cachedNewProcess;
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  @Override
  public void close() {}
}
