#!/usr/bin/env bash
# Links the app's resources with those of its AAR libraries through Debian's aapt, puts the
# libraries' classes into target/classes, and tells Robolectric where the linked resources lie.
# Maven runs it in generate-sources with the target folder as its argument.
set -euo pipefail
target=$1
cd "$(dirname "$0")/.."
rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/generated-sources/r" "$target/classes" "$target/test-classes/com/android/tools"
res=(-S src/main/res)
packages=()
for aar in "$target"/aars/*.aar; do
  dir="$target/aar/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$target/classes"; fi
  if [ -d "$dir/res" ]; then
    # aapt 1 reads <item type="id" name="x"/> where newer tools write <id name="x"/>.
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -m -F "$target/resources.ap_" -J "$target/generated-sources/r"
# The app's own R is the committed src/main/java/icu/leen125/ktbrowser/R.java.
rm "$target/generated-sources/r/icu/leen125/ktbrowser/R.java"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=icu.leen125.ktbrowser
PROPS
