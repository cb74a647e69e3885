#!/usr/bin/env bash
# Runs the library pieces' example (src/test/java/com/example/test/LibraryExamples.kt) under Robolectric, as the
# start runs the app, and prints what each piece got. Builds if needed.
set -euo pipefail
cd "$(dirname "$0")/.."
built=target/test-classes/com/example/test/LibraryExamples.class
if [ ! -f "$built" ] || [ -n "$(find src stubs pom.xml -newer "$built" -print -quit)" ]; then mvn -B -q test-compile; fi
[ target/start-cp.txt -nt pom.xml ] || mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/start-cp.txt -Dmdep.includeScope=test
cp="target/test-classes:target/classes:$(cat target/start-cp.txt)"
java -Drobolectric.usePreinstrumentedJars=false -cp "$cp" org.junit.runner.JUnitCore com.example.test.LibraryExamples
