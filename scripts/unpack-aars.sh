#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to aars/target/aar-files into aars/target/aar/<name>/ and
# its classes (classes.jar and libs/*.jar) into aars/target/classes.
set -euo pipefail
cd "$(dirname "$0")/../aars/target"
mkdir -p aar classes
for file in aar-files/*.aar; do
  name=$(basename "$file" .aar)
  [ -d "aar/$name" ] && [ "aar/$name" -nt "$file" ] && continue
  rm -rf "aar/$name"
  unzip -q -o "$file" -d "aar/$name"
  for jar in "aar/$name/classes.jar" aar/"$name"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d classes
  done
done
exit 0
