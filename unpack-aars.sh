#!/usr/bin/env bash
# Maven puts no AAR on a class path: unzip the classes.jar (and libs/*.jar) of each AAR in $1
# into the class folder $2, leaving out AARs that also stand in the folder $3.
set -euo pipefail
aars=$1 classes=$2 skip=${3:-}
mkdir -p "$classes"
for aar in "$aars"/*.aar; do
  if [ -n "$skip" ] && [ -e "$skip/$(basename "$aar")" ]; then continue; fi
  tmp=$(mktemp -d)
  unzip -qo "$aar" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    if [ -e "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*' -d "$classes"; fi
  done
  rm -rf "$tmp"
done
