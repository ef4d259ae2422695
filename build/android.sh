#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that Maven resolved (classes onto the class
# paths, res/ into aapt), links the resources with Debian's aapt, writes one R class per library
# package and Robolectric's test_config.properties.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
gen=$target/generated-sources/r
ids=$target/ids/res/values
rm -rf "$aars" "$gen" "$ids"
mkdir -p "$aars" "$gen" "$ids" "$target/classes" "$target/test-classes/com/android/tools" "$target/tmp" "$target/assets"

unpack() { # aar, number, class folder; echoes the res folder where the AAR has one
  local d=$aars/$2
  mkdir -p "$d" && unzip -q -o "$1" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$3" -x 'META-INF/*' 2> /dev/null || true
  done
  if [ -d "$d/res" ]; then
    # aapt 10 reads neither <id name=".."/> nor format= on android: attrs inside declare-styleable.
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' \
      -e 's|(<attr name="android:[^"]*")\s+format="[^"]*"|\1|g' \
      -e 's|<attr format="[^"]*"\s+(name="android:)|<attr \1|g' {} +
    echo "$d/res"
  fi
}

res_args=()
n=0
main=$(tr ':' '\n' < "$target/aar-main.txt")
for aar in $main; do
  n=$((n + 1))
  r=$(unpack "$aar" "$n" "$target/classes")
  [ -n "$r" ] && res_args+=(-S "$r")
done
for aar in $(tr ':' '\n' < "$target/aar-test.txt"); do
  grep -qxF "$aar" <<< "$main" && continue
  n=$((n + 1))
  unpack "$aar" "$n" "$target/test-classes" > /dev/null
done

# Material refers to some ids before it defines them: declare every @+id name up front.
{
  echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' "$aars" --include='*.xml' | sort -u | sed -E 's|@\+id/(.*)|  <item type="id" name="\1"/>|'
  echo '</resources>'
} > "$ids/ids.xml"

aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk --rename-manifest-package com.obravik.voice.changer \
  -J "$gen" -F "$target/resources.ap_" --output-text-symbols "$target" \
  -S "$base/src/main/res" "${res_args[@]}" -S "$target/ids/res"

# One R class per library package, with the names of its R.txt and the ids aapt gave them.
for d in "$aars"/*; do
  [ -f "$d/R.txt" ] && [ -s "$d/R.txt" ] || continue
  pkg=$(grep -oE 'package="[^"]+"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  out=$gen/${pkg//.//}
  mkdir -p "$out"
  sort -s -k2,2 "$d/R.txt" | awk -v pkg="$pkg" -v final="$target/R.txt" '
    BEGIN {
      while ((getline line < final) > 0) {
        split(line, f, " "); v = line; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); ids[f[2] " " f[3]] = v
      }
      print "package " pkg ";\n\npublic final class R {"
    }
    ($2 " " $3) in ids {
      if ($2 != type) { if (type != "") print "  }"; type = $2; print "  public static final class " type " {" }
      print "    public static " $1 " " $3 " = " ids[$2 " " $3] ";"
    }
    END { if (type != "") print "  }"; print "}" }' > "$out/R.java"
done

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$target/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.obravik.app
PROPS
