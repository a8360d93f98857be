#!/usr/bin/env bash
# Prints a flat, pinned <dependency> list (jar or aar type taken from each POM's <packaging>)
# for the full closure of the given Android libraries, resolving version conflicts like Gradle
# (highest version wins). Paste the output into pom.xml. Each entry excludes its transitive
# dependencies (*:*), because many AAR POMs (material, fresco, butterknife...) declare AAR
# dependencies without <type>aar</type>, which plain Maven cannot resolve.
# usage: tools/aar-deps.sh group:artifact:version ... [pin:group:artifact:version ...]
#   pin: forces a version (e.g. pin:androidx.core:core:1.6.0 to keep android:lStar out).
set -euo pipefail
repo=${MAVEN_REPO:-$HOME/.m2/repository}
w=$(mktemp -d); trap 'rm -rf "$w"' EXIT
declare -A pin=() forced=()
tops=()
for c in "$@"; do
  if [[ $c == pin:* ]]; then IFS=: read -r _ g a v <<<"$c"; pin[$g:$a]=$v; forced[$g:$a]=1; else tops+=("$c"); fi
done
dep() { echo "<dependency><groupId>$1</groupId><artifactId>$2</artifactId><version>$3</version><type>$4</type></dependency>"; }
packaging() { # g a v -> aar|jar
  local p="$repo/${1//.//}/$2/$3/$2-$3.pom"
  [[ -f $p ]] || mvn -q -B dependency:get -Dartifact="$1:$2:$3:pom" -Dtransitive=false >/dev/null
  if grep -q '<packaging>aar</packaging>' "$p"; then echo aar; else echo jar; fi
}
for round in 1 2 3 4 5 6 7 8 9 10; do
  { echo '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
    echo '<groupId>tmp</groupId><artifactId>tmp</artifactId><version>0</version><dependencyManagement><dependencies>'
    for k in "${!pin[@]}"; do dep "${k%%:*}" "${k#*:}" "${pin[$k]}" aar; dep "${k%%:*}" "${k#*:}" "${pin[$k]}" jar; done
    echo '</dependencies></dependencyManagement><dependencies>'
    for c in "${tops[@]}"; do IFS=: read -r g a v <<<"$c"; dep "$g" "$a" "${pin[$g:$a]:-$v}" "$(packaging "$g" "$a" "${pin[$g:$a]:-$v}")"; done
    echo '</dependencies></project>'; } > "$w/pom.xml"
  mvn -q -B -f "$w/pom.xml" org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree \
      -Dverbose=true -DoutputFile="$w/tree.txt" >"$w/log" 2>&1 || {
    # Maven cannot mediate conflicting exact ranges ([2.4.1,2.4.1] vs [2.5.1,2.5.1]): pin the highest and retry
    conflict=$(grep -o 'Could not resolve version conflict among .*' "$w/log" | grep -oE '[A-Za-z0-9_.-]+:[A-Za-z0-9_.-]+:(jar|aar):[^ ,]+' | sed -E 's/:(jar|aar):\[?([^],]+).*/ \2/') || true
    [[ -n $conflict && $round -lt 10 ]] || { cat "$w/log" >&2; exit 1; }
    while read -r ga v; do [[ -n ${forced[$ga]:-} ]] && continue
      pin[$ga]=$(printf '%s\n%s\n' "${pin[$ga]:-0}" "$v" | sort -V | tail -1); done <<<"$conflict"
    continue; }
  # every g:a:version mentioned (selected or omitted) -> keep the highest version per g:a
  sed -E 's/^[| +\\-]*//; s/^\(//; s/ .*//; s/\)$//' "$w/tree.txt" | tail -n +2 |
    awk -F: 'NF>=5 {print $1":"$2" "$(NF-1)}' | sort -u > "$w/all"
  changed=0
  while read -r ga v; do
    [[ -n ${forced[$ga]:-} ]] && continue
    best=$(printf '%s\n%s\n' "${pin[$ga]:-0}" "$v" | sort -V | tail -1)
    if [[ ${pin[$ga]:-} != "$best" ]]; then pin[$ga]=$best; changed=1; fi
  done < "$w/all"
  [[ $changed == 0 ]] && break
done
for ga in $(printf '%s\n' "${!pin[@]}" | sort); do
  grep -q "^$ga " "$w/all" || continue
  g=${ga%%:*}; a=${ga#*:}; v=${pin[$ga]}; t=$(packaging "$g" "$a" "$v")
  printf '    <dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version>%s<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>\n' \
    "$g" "$a" "$v" "$([[ $t == aar ]] && echo '<type>aar</type>')"
done
